/*
 * All display state is one Matrix: onSizeChanged overwrites it with a centred fit, which drops any
 * earlier gestures, and onTouchEvent post-multiplies each gesture step onto it. Each event is
 * reduced to an anchor point (the first finger, or the midpoint of the first two), a finger
 * distance and an angle. These are compared with the values kept from the previous event and then
 * stored in their place. Pointers beyond the second are ignored.
 */
package com.calvevex.manshirtphotoeditor.View;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a bitmap, first fitted and centred; one finger moves it, two fingers scale and turn it.
 */
public class SandboxView extends View {

    private final Bitmap bitmap;
    private final Matrix matrix = new Matrix();
    private int lastCount;
    private float lastX, lastY, lastDistance, lastAngle;

    public SandboxView(Context context, Bitmap bitmap) {
        super(context);
        this.bitmap = bitmap;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (bitmap != null) {
            matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                    new RectF(0, 0, w, h), Matrix.ScaleToFit.CENTER);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, matrix, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int count = event.getPointerCount();
        // With one finger, distance and angle stay 0 and the anchor is that finger.
        float x = event.getX(0), y = event.getY(0), distance = 0, angle = 0;
        if (count > 1) {
            float dx = event.getX(1) - x, dy = event.getY(1) - y;
            distance = (float) Math.hypot(dx, dy);
            // atan2 gives the angle of the line from finger 0 to finger 1, in degrees.
            angle = (float) Math.toDegrees(Math.atan2(dy, dx));
            x += dx / 2;
            y += dy / 2;
        }
        // Moves only while the number of fingers stays the same, so the photo does not jump when
        // a finger is put down or lifted.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && count == lastCount) {
            if (count > 1) {
                // For example, fingers 40 apart that move to 60 apart scale the bitmap by 60 / 40
                // = 1.5 about their current midpoint.
                matrix.postScale(distance / lastDistance, distance / lastDistance, x, y);
                // For example, fingers that go from a horizontal line (0 degrees) to a vertical
                // one (90 degrees) turn the bitmap 90 degrees about the midpoint.
                matrix.postRotate(angle - lastAngle, x, y);
            } else {
                matrix.postTranslate(x - lastX, y - lastY);
            }
            invalidate();
        }
        // Stored on every event, including DOWN and UP, so the next MOVE is measured against the
        // latest finger state.
        lastCount = count;
        lastX = x;
        lastY = y;
        lastDistance = distance;
        lastAngle = angle;
        return true;
    }
}

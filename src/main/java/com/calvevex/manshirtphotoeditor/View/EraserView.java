/*
 * Loads the photo into a mutable ARGB_8888 bitmap and draws it through one Matrix that
 * onSizeChanged sets. Each touch extends a single Path in view coordinates. Every event redraws
 * the whole path into the bitmap with a CLEAR paint, so the covered pixels turn fully transparent
 * and stay that way. If the photo can't be read, bitmap stays null, so onDraw draws nothing and
 * onTouchEvent returns false, letting the touches pass on.
 */
package com.calvevex.manshirtphotoeditor.View;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import com.calvevex.manshirtphotoeditor.Activity.EraserActivity;

import java.io.IOException;

/**
 * Shows the photo fitted into the view; a finger stroke makes the photo transparent along its
 * path, EraserActivity.Radius around each point.
 */
public class EraserView extends View {

    private Bitmap bitmap;
    private Canvas bitmapCanvas;
    private final Matrix matrix = new Matrix();
    private final Path path = new Path();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public EraserView(Context context, Uri uri) {
        super(context);
        try {
            // A decoded bitmap may be immutable, and a Canvas can only draw into a mutable one, so
            // the copy is made with isMutable true.
            bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri)
                    .copy(Bitmap.Config.ARGB_8888, true);
            // A copy of an opaque image can be flagged as having no alpha, and then its cleared
            // pixels would not show as transparent.
            bitmap.setHasAlpha(true);
            bitmapCanvas = new Canvas(bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // CLEAR sets colour and alpha to zero under the stroke, whatever colour the paint has;
        // round caps and joins give each end and bend the full radius.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (bitmap != null) {
            // Fits the photo into the view, keeping its shape; strokes are drawn into the photo
            // through the inverse, so the radius stays in screen pixels.
            matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                    new RectF(0, 0, w, h), Matrix.ScaleToFit.CENTER);
            Matrix inverse = new Matrix();
            matrix.invert(inverse);
            bitmapCanvas.setMatrix(inverse);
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
        if (bitmap == null) {
            return false;
        }
        // Only ACTION_DOWN starts a new path; MOVE and UP extend it, so one finger stroke is one
        // Path.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            path.reset();
            path.moveTo(event.getX(), event.getY());
        }
        path.lineTo(event.getX(), event.getY());
        // The width is the diameter, so Radius is how far the clearing reaches on each side of the
        // path. It is read on every event, so a new seek-bar value applies to the whole stroke at
        // the next redraw.
        paint.setStrokeWidth(2 * EraserActivity.Radius);
        // The whole path is drawn again each time; clearing pixels that are already clear changes
        // nothing.
        bitmapCanvas.drawPath(path, paint);
        invalidate();
        return true;
    }
}

/*
 * Drives each Activity through its real views under Robolectric. Helpers write one-colour PNGs to
 * the cache directory to use as photo Uris, start activities through their whole lifecycle,
 * dispatch synthetic one- or two-finger MotionEvents and render views into bitmaps so single
 * pixels can be checked. The suit tests share the fields that suits() sets, so each of them calls
 * it first.
 */
package com.calvevex.manshirtphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.calvevex.manshirtphotoeditor.Activity.EraserActivity;
import com.calvevex.manshirtphotoeditor.Activity.MainActivity;
import com.calvevex.manshirtphotoeditor.Activity.ManSuitActivity;
import com.calvevex.manshirtphotoeditor.Activity.Ready_Image_Activity;
import com.calvevex.manshirtphotoeditor.Utils.TAGS;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** The app, screen by screen, each started with the intent that the screen before sends. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * PNG is lossless, so decoded pixels compare exactly with Color constants; the file Uri can be
     * opened through the content resolver like a picked image.
     */
    private static Uri photo(int width, int height, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = File.createTempFile("photo", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() runs the lifecycle through resume and visible, so the views have sizes before
        // the test reads them.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * The coordinates come in x,y pairs, one pair per pointer, and pointer ids are 0, 1 and so on.
     * dispatchTouchEvent lets the view's own touch handling process the event.
     */
    private static void touch(View view, int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] pointers = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            pointers[i] = new MotionEvent.PointerProperties();
            pointers[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Event times, meta and button state, device, edge flags, source and flags are all 0, and
        // both precisions are 1.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, count, pointers, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /**
     * Renders what the view currently draws into a bitmap of the view's size, so pixels are read
     * in view coordinates.
     */
    private static Bitmap drawn(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static Bitmap shown(ImageView view) {
        // Throws ClassCastException if the view shows anything but a BitmapDrawable.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    // Start

    private ShadowActivity pick(int result, Intent data) {
        // Clicks the select button, checks that a pick intent was started, then feeds back the
        // given result as if the picker had answered. The returned shadow shows what MainActivity
        // started next.
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.btnSelectPhoto).performClick();
        Intent picker = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        shadowOf(main).receiveResult(picker, result, data);
        return shadowOf(main);
    }

    @Test
    public void pickedPhotoGoesToEraser() {
        // MainActivity only passes this Uri on and never opens it, so it need not point at real
        // media.
        Uri photo = Uri.parse("content://media/external/images/media/7");
        Intent next = pick(Activity.RESULT_OK, new Intent().setData(photo)).getNextStartedActivity();
        assertEquals(EraserActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(photo, next.getParcelableExtra("CropUri"));
    }

    @Test
    public void cancelledPickStays() {
        // A cancelled pick with null data must start no further screen.
        assertNull(pick(Activity.RESULT_CANCELED, null).getNextStartedActivity());
    }

    // Erase

    private EraserActivity eraser() throws Exception {
        // A 200 by 200 photo in solid red, so any pixel that is not cleared reads exactly
        // Color.RED.
        return start(EraserActivity.class, new Intent().putExtra("CropUri", photo(200, 200, Color.RED)));
    }

    @Test
    public void strokeErasesWithTheSeekBarsRadius() throws Exception {
        EraserActivity eraser = eraser();
        SeekBar seekBar = eraser.findViewById(R.id.seekBar);
        // Radius is static, so the seek bar's effect is read from EraserActivity.Radius directly;
        // progress 0 must give 1.
        seekBar.setProgress(0);
        assertEquals(1, EraserActivity.Radius);
        seekBar.setProgress(10);
        // The first child of MainLayout is taken as the view that erases.
        View view = ((ViewGroup) eraser.findViewById(R.id.MainLayout)).getChildAt(0);
        int x = view.getWidth() / 2, y = view.getHeight() / 2;
        // Draws a 100-pixel horizontal stroke through the centre of the view.
        touch(view, MotionEvent.ACTION_DOWN, x - 50, y);
        touch(view, MotionEvent.ACTION_MOVE, x + 50, y);
        Bitmap drawn = drawn(view);
        // 8 pixels off the line and at the stroke's start are cleared, while 12 pixels off and 12
        // past the end stay red. So at progress 10 the cleared half-width lies between 8 and 12.
        assertEquals(0, Color.alpha(drawn.getPixel(x, y + 8)));
        assertEquals(0, Color.alpha(drawn.getPixel(x - 50, y)));
        assertEquals(Color.RED, drawn.getPixel(x, y + 12));
        assertEquals(Color.RED, drawn.getPixel(x + 62, y));
    }

    @Test
    public void doneWithPermissionsSavesAndOpensSuits() throws Exception {
        // With both storage permissions granted, Done saves at once instead of asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        EraserActivity eraser = eraser();
        eraser.findViewById(R.id.btnDone).performClick();
        Intent next = shadowOf(eraser).getNextStartedActivity();
        assertEquals(ManSuitActivity.class.getName(), next.getComponent().getClassName());
        Uri uri = next.getParcelableExtra("EraseUri");
        // The file name holds 8 digits, an underscore and 6 digits, inside the Crop folder.
        assertTrue(uri.getPath().matches(".*/Man Shirt Photo Editor/Crop/Photo_\\d{8}_\\d{6}\\.jpeg"));
        View layout = eraser.findViewById(R.id.MainLayout);
        Bitmap picture = BitmapFactory.decodeFile(uri.getPath());
        // The photo was not erased, so the saved picture must still be red at the layout's centre.
        assertEquals(Color.RED, picture.getPixel(layout.getWidth() / 2, layout.getHeight() / 2));
    }

    @Test
    public void doneWithoutPermissionsAsksAndAGrantSaves() throws Exception {
        EraserActivity eraser = eraser();
        eraser.findViewById(R.id.btnDone).performClick();
        ShadowActivity.IntentForResult read = shadowOf(eraser).getNextStartedActivityForResult();
        // Without permissions, Done must ask for READ_EXTERNAL_STORAGE under request code 1; the
        // framework sends that request as an intent for result.
        assertEquals(1, read.requestCode);
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE,
                read.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")[0]);
        File crop = new File(Environment.getExternalStorageDirectory(), "Man Shirt Photo Editor/Crop");
        // listFiles gives null while the Crop folder doesn't exist, which shows nothing was saved
        // yet.
        assertNull(crop.listFiles());
        // Answering the request as granted must finish the save and write exactly one file.
        eraser.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, crop.listFiles().length);
    }

    @Test
    public void backOpensMain() throws Exception {
        EraserActivity eraser = eraser();
        // The back image must open MainActivity.
        eraser.findViewById(R.id.imgBack).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(eraser).getNextStartedActivity().getComponent().getClassName());
    }

    // Suit and ready

    private ManSuitActivity suits;
    /**
     * The first child of LayoutPhoto, taken as the movable photo view, and its centre in view
     * coordinates; suits() sets all three.
     */
    private View photo;
    private int x, y;

    private void suits() throws Exception {
        // A 100 by 50 blue photo is wider than tall, so once fitted it reaches further sideways
        // than up and down from the centre.
        suits = start(ManSuitActivity.class, new Intent().putExtra("EraseUri", photo(100, 50, Color.BLUE)));
        photo = ((ViewGroup) suits.findViewById(R.id.LayoutPhoto)).getChildAt(0);
        x = photo.getWidth() / 2;
        y = photo.getHeight() / 2;
    }

    private boolean covered(int dx, int dy) {
        // True only where the rendered pixel at that offset from the centre is exactly blue.
        return drawn(photo).getPixel(x + dx, y + dy) == Color.BLUE;
    }

    @Test
    public void thumbnailPicksItsSuit() throws Exception {
        suits();
        ImageView suit = suits.findViewById(R.id.imgSuitView);
        // Before any choice, the large suit view must show suitImage[0].
        assertTrue(shown(suit).sameAs(BitmapFactory.decodeResource(suits.getResources(), TAGS.suitImage[0])));
        ViewGroup row = (ViewGroup) ((ViewGroup) suits.findViewById(R.id.horizontalListView)).getChildAt(0);
        // All 35 thumbnails must be laid out in the first child row of horizontalListView.
        assertEquals(35, row.getChildCount());
        ImageView thumbnail = (ImageView) row.getChildAt(33);
        // Thumbnails fill in later, so this waits real time and advances the main looper, up to
        // 100 rounds, until the 34th has a drawable.
        for (int i = 0; i < 100 && thumbnail.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Each thumbnail bitmap must be 180 pixels wide.
        assertEquals(180, shown(thumbnail).getWidth());
        thumbnail.performClick();
        // Clicking the thumbnail at index 33 must show shirt_34.
        assertTrue(shown(suit).sameAs(BitmapFactory.decodeResource(suits.getResources(), R.drawable.shirt_34)));
    }

    @Test
    public void doneSavesTheFrameAndTheReadyScreenShowsIt() throws Exception {
        suits();
        suits.findViewById(R.id.btnDone).performClick();
        // Done must confirm the save with this toast text.
        assertEquals("Image Save Successfully", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(suits).getNextStartedActivity();
        Uri uri = next.getParcelableExtra(TAGS.SAVE_URI);
        // The saved picture goes to the Final folder with the same timestamp naming as the crops.
        assertTrue(uri.getPath().matches(".*/Man Shirt Photo Editor/Final/Photo_\\d{8}_\\d{6}\\.jpeg"));
        Bitmap picture = BitmapFactory.decodeFile(uri.getPath());
        // The saved picture must still be blue at the photo view's centre.
        assertEquals(Color.BLUE, picture.getPixel(x, y));
        Ready_Image_Activity ready = start(Ready_Image_Activity.class, next);
        // The ready screen, started with the exact intent sent from ManSuitActivity, must show the
        // saved picture pixel for pixel.
        assertTrue(shown((ImageView) ready.findViewById(R.id.imgReady)).sameAs(picture));
    }

    @Test
    public void oneFingerMovesThePhoto() throws Exception {
        suits();
        // At first, the point 10 pixels in from the view's left edge is covered; a 40-pixel drag
        // to the right must uncover it while the centre stays covered.
        assertTrue(covered(-x + 10, 0));
        touch(photo, MotionEvent.ACTION_DOWN, x, y);
        touch(photo, MotionEvent.ACTION_MOVE, x + 40, y);
        assertTrue(!covered(-x + 10, 0) && covered(0, 0));
    }

    @Test
    public void twoFingersScaleAndTurnThePhoto() throws Exception {
        suits();
        // Before the gesture the wide photo reaches 100 pixels left of centre but not 100 pixels
        // above.
        assertTrue(!covered(0, -100) && covered(-100, 0));
        touch(photo, MotionEvent.ACTION_DOWN, x - 20, y);
        // POINTER_DOWN with 1 << 8 marks pointer index 1 as the finger just put down; this sets
        // the starting state of fingers 40 apart on a level line.
        touch(photo, MotionEvent.ACTION_POINTER_DOWN | (1 << 8), x - 20, y, x + 20, y);
        // The fingers are now 60 apart on a vertical line through the same midpoint, a ratio of 60
        // / 40 = 1.5 and a turn from 0 to 90 degrees.
        touch(photo, MotionEvent.ACTION_MOVE, x, y - 30, x, y + 30);
        // Half as large again and turned a quarter: x - 100 is still covered, y - 100 now is.
        assertTrue(covered(0, -100) && covered(-100, 0) && !covered(-x + 10, 0));
    }
}

/*
 * Runs the erasing step: an EraserView built from the image URI received as "CropUri" fills
 * MainLayout, and the seek bar writes the brush size into the static Radius. On Done, if read and
 * write storage are both granted, it snapshots MainLayout's rendering to a file in the app-named
 * folder's Crop subdirectory. It then starts ManSuitActivity with that file's URI under
 * "EraseUri"; otherwise it requests the permissions. Back always reopens MainActivity and finishes
 * this screen.
 */
package com.calvevex.manshirtphotoeditor.Activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calvevex.manshirtphotoeditor.R;
import com.calvevex.manshirtphotoeditor.View.EraserView;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class EraserActivity extends AppCompatActivity {

    private RelativeLayout MainLayout;
    private EraserView paintView;
    private SeekBar seekBar;
    private Uri cropUri;
    private ImageView imgBack;
    private TextView btnDone, txtTitle;

    /**
     * Static, so the last chosen size outlives this Activity instance and seeds the seek bar on
     * the next onCreate; after any seek bar change it is at least 1.
     */
    public static int Radius = 25;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eraser);

        imgBack = (ImageView) findViewById(R.id.imgBack);
        btnDone = (TextView) findViewById(R.id.btnDone);
        txtTitle = (TextView) findViewById(R.id.txtTitle);

        imgBack.setVisibility(View.VISIBLE);
        btnDone.setVisibility(View.VISIBLE);
        txtTitle.setVisibility(View.VISIBLE);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both READ and WRITE must be granted here, since isReadStorageAllowed checks the
                // two together.
                if (isReadStorageAllowed()) {
                    Log.e("EraseActivity", SaveImage(MainLayout).toString());
                    Intent intent = new Intent(EraserActivity.this, ManSuitActivity.class);
                    // SaveImage writes a new file on every call; ManSuitActivity reads this URI
                    // back with getParcelableExtra("EraseUri") to load the bitmap.
                    intent.putExtra("EraseUri", SaveImage(MainLayout));
                    startActivity(intent);
                } else {
                    requestStoragePermission();
                }
            }
        });
        btnDone.setText(getString(R.string.next));
        txtTitle.setText(getString(R.string.erase_extra_area));
        seekBar = (SeekBar) findViewById(R.id.seekBar);
        seekBar.setProgress(Radius);
        MainLayout = (RelativeLayout) findViewById(R.id.MainLayout);
        RelativeLayout.LayoutParams Params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.FILL_PARENT);
        Params.addRule(RelativeLayout.END_OF);
        // The launching Intent must carry extras holding a parcelable "CropUri"; getExtras()
        // returns null when there are none, and this line then throws.
        cropUri = getIntent().getExtras().getParcelable("CropUri");
        // The view is created in code and added filling MainLayout, so MainLayout's drawing cache
        // later includes the edited image.
        paintView = new EraserView(this, cropUri);
        MainLayout.addView(paintView, Params);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // Progress 0 maps to 1 and any other value is used as is (e.g. 40 gives 40),
                // keeping the radius positive.
                if (progress == 0) {
                    Radius = 1;
                } else {
                    Radius = progress;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Renders the given layout through its drawing cache and writes it under <external
     * storage>/<app_name>/Crop as Photo_<timestamp>.jpeg. Exceptions are printed and swallowed;
     * the result is null only when one occurs before the URI is built.
     */
    public Uri SaveImage(RelativeLayout relativeLayout) {
        Uri uriSavedImage = null;
        try {
            // With the cache enabled, getDrawingCache returns a bitmap of the layout's current
            // rendering, children included.
            relativeLayout.setDrawingCacheEnabled(true);
            Bitmap resultbitmap = relativeLayout.getDrawingCache();
            // Second resolution: two saves within the same second get the same name, and the later
            // write replaces the earlier file.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            File mFile1 = new File(Environment.getExternalStorageDirectory() + "/"
                    + getString(R.string.app_name) + "/Crop");
            if (!mFile1.exists()) {
                if (mFile1.mkdirs()) {
                    Log.e("------------", "New Folder Created");
                }
            }
            File image_save = new File(mFile1, "Photo_" + timeStamp + ".jpeg");
            uriSavedImage = Uri.fromFile(image_save);
            try (FileOutputStream ostream = new FileOutputStream(image_save)) {
                // The data is PNG-encoded; PNG is lossless and ignores the quality argument, so 10
                // has no effect.
                resultbitmap.compress(Bitmap.CompressFormat.PNG, 10, ostream);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uriSavedImage;
    }

    /**
     * True only when both storage permissions are granted.
     */
    private boolean isReadStorageAllowed() {
        int result1 = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int result2 = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return result1 == PackageManager.PERMISSION_GRANTED && result2 == PackageManager.PERMISSION_GRANTED;
    }

    private void requestStoragePermission() {
        // Runtime requests happen only above API 22; on older versions nothing is requested. Each
        // missing permission gets its own request, with code 1 or 2.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (ActivityCompat.checkSelfPermission(EraserActivity.this,
                    Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                String[] REQUIRED_PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE};
                ActivityCompat.requestPermissions(this, REQUIRED_PERMISSIONS, 1);
            }
            if (ActivityCompat.checkSelfPermission(EraserActivity.this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                String[] REQUIRED_PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                ActivityCompat.requestPermissions(this, REQUIRED_PERMISSIONS, 2);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Only the first result is checked and the requestCode is ignored; a grant writes a
        // snapshot but does not start ManSuitActivity.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            SaveImage(MainLayout);
        }
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, MainActivity is started explicitly and the slide-left
        // animation replaces the default transition.
        super.onBackPressed();
        Intent i = new Intent(EraserActivity.this, MainActivity.class);
        startActivity(i);
        finish();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
}

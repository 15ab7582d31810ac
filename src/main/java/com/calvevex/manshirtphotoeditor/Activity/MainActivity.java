/*
 * A button click opens the system picker for gallery images, and onActivityResult receives the
 * outcome. Only a result that carries this request code, RESULT_OK and a non-null Intent goes on:
 * its content Uri is put under the "CropUri" extra, EraserActivity is started and a push-left
 * transition plays.
 */
package com.calvevex.manshirtphotoeditor.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.calvevex.manshirtphotoeditor.R;

/**
 * Start screen: picks a photo from the gallery and hands it on to EraserActivity.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Ties the picker's answer to this screen: startActivityForResult sends it and
     * onActivityResult checks for it.
     */
    private static final int PICK_IMAGE = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Button btnSelectPhoto = (Button) findViewById(R.id.btnSelectPhoto);
        btnSelectPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, PICK_IMAGE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result for another request, starts nothing, so this screen stays
        // on top.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null) {
            Intent intent = new Intent(MainActivity.this, EraserActivity.class);
            intent.putExtra("CropUri", data.getData());
            startActivity(intent);
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    }
}

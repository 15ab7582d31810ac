/*
 * onCreate takes the parcelable stored under TAGS.SAVE_URI in the launching intent and hands it to
 * the ImageView, which loads the picture itself.
 */
package com.calvevex.manshirtphotoeditor.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.calvevex.manshirtphotoeditor.R;
import com.calvevex.manshirtphotoeditor.Utils.TAGS;

/**
 * Shows the picture that ManSuitActivity saved.
 */
public class Ready_Image_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ready_image);
        ImageView imgReady = (ImageView) findViewById(R.id.imgReady);
        // The extra's type is inferred as the Uri that setImageURI takes.
        imgReady.setImageURI(getIntent().getParcelableExtra(TAGS.SAVE_URI));
    }
}

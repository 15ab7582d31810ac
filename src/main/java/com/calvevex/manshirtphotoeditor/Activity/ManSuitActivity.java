/*
 * Builds the final photo: the bitmap loaded from the "EraseUri" extra is shown in a SandboxView
 * inside LayoutPhoto, and imgSuitView shows one drawable from TAGS.suitImage. A horizontal
 * RecyclerView lists every suit as a thumbnail, and tapping one calls applySuit with that item's
 * index. Done snapshots MainPhotoFrameLayout into the app-named folder's Final subdirectory, then
 * opens Ready_Image_Activity with the file URI under TAGS.SAVE_URI and finishes.
 */
package com.calvevex.manshirtphotoeditor.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.calvevex.manshirtphotoeditor.R;
import com.calvevex.manshirtphotoeditor.Utils.TAGS;
import com.calvevex.manshirtphotoeditor.View.SandboxView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ManSuitActivity extends AppCompatActivity {

    private LinearLayout LayoutPhoto;
    private FrameLayout MainPhotoFrameLayout;
    private ImageView imgSuitView, imgBack;
    private RecyclerView MyRecyclerView;
    private Bitmap bitmapForeground;
    private TextView btnDone, txtTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_man_suit);
        LayoutPhoto = (LinearLayout) findViewById(R.id.LayoutPhoto);
        MainPhotoFrameLayout = (FrameLayout) findViewById(R.id.MainPhotoFrameLayout);
        imgSuitView = (ImageView) findViewById(R.id.imgSuitView);
        MyRecyclerView = (RecyclerView) findViewById(R.id.horizontalListView);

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
                SaveImage(MainPhotoFrameLayout);
            }
        });
        btnDone.setText(getString(R.string.done));
        txtTitle.setText(getString(R.string.select_suit));

        // Null if the URI cannot be read; that null is passed to SandboxView as is.
        bitmapForeground = eraseImage();

        SandboxView sandboxView = new SandboxView(this, bitmapForeground);

        LayoutPhoto.addView(sandboxView);
        // The first suit shows at start, so TAGS.suitImage must hold at least one entry or this
        // indexing throws.
        applySuit(0);

        MyRecyclerView.setHasFixedSize(true);
        LinearLayoutManager MyLayoutManager = new LinearLayoutManager(this);
        MyLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // The adapter is attached only when there are suits; the layout manager below is set
        // either way.
        if (TAGS.suitImage.length > 0 & MyRecyclerView != null) {
            MyRecyclerView.setAdapter(new MyShapeAdapter(this, TAGS.suitImage));
        }
        MyRecyclerView.setLayoutManager(MyLayoutManager);
    }

    /**
     * Snapshots the frame layout's drawing cache to <external
     * storage>/<app_name>/Final/Photo_<timestamp>.jpeg, then moves on to the result screen.
     */
    private void SaveImage(FrameLayout frameLayout) {
        try {
            frameLayout.setDrawingCacheEnabled(true);
            Bitmap resultbitmap = frameLayout.getDrawingCache();
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

            File mFile1 = new File(Environment.getExternalStorageDirectory() + "/"
                    + getString(R.string.app_name) + "/Final");
            if (!mFile1.exists()) {
                if (mFile1.mkdirs()) {
                    Log.e("------------", "New Folder Created");
                }
            }
            // Timestamps have second resolution, so two saves in the same second write to the same
            // file.
            File image_save = new File(mFile1, "Photo_" + timeStamp + ".jpeg");
            Uri imgSaved = Uri.fromFile(image_save);
            try (FileOutputStream ostream = new FileOutputStream(image_save)) {
                // PNG encoding ignores the quality value 10.
                resultbitmap.compress(Bitmap.CompressFormat.PNG, 10, ostream);
            }
            // Reached only if the write succeeds; any exception skips the toast and navigation,
            // leaving the user on this screen.
            Toast.makeText(getApplicationContext(), "Image Save Successfully", Toast.LENGTH_SHORT).show();
            Intent i = new Intent(ManSuitActivity.this, Ready_Image_Activity.class);
            i.putExtra(TAGS.SAVE_URI, imgSaved);
            startActivity(i);
            // Finishing here means backing out of Ready_Image_Activity does not return to this
            // screen.
            finish();
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes the "EraseUri" extra through the content resolver; on an IOException it returns
     * null.
     */
    private Bitmap eraseImage() {
        Uri uri = getIntent().getParcelableExtra("EraseUri");
        Bitmap bmp = null;
        try {
            bmp = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmp;
    }

    private void applySuit(int position) {
        // position indexes TAGS.suitImage and must be within its bounds.
        imgSuitView.setImageDrawable(getResources().getDrawable(TAGS.suitImage[position]));
    }

    public class MyShapeAdapter extends RecyclerView.Adapter<MyShapeAdapter.MyViewHolder> {

        private Context context;
        /**
         * Drawable resource ids, one per list item.
         */
        private int[] alImage;

        public MyShapeAdapter(Context context, int[] al_image) {
            this.alImage = al_image;
            this.context = context;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            public ImageView imgThumbnail;

            public MyViewHolder(View view) {
                super(view);
                imgThumbnail = (ImageView) view.findViewById(R.id.img_thumbnail);
                view.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                Log.w("Click", "Clicked:" + getPosition() + "==" + getAdapterPosition());
                // The holder's position indexes TAGS.suitImage, the same array the adapter was
                // built with, so thumbnail i selects suit i.
                applySuit(getPosition());
            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_suits, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {

            // Picasso loads the drawable resource scaled to 180x320 for the thumbnail.
            Picasso.with(context).load(alImage[position]).resize(180, 320).into(holder.imgThumbnail);

        }

        @Override
        public int getItemCount() {
            return alImage.length;
        }
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, finish is called and the slide-left animation is
        // applied.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
}

/*
 * Shows the image at the URL given in the intent extra, loaded by Picasso into a full-screen
 * ImageView, with a close button that finishes the screen.
 */
package com.jaldevan.balthazar.android.ui.photo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.jaldevan.balthazar.android.R;
import com.squareup.picasso.Picasso;

/**
 * Shows one image, from a file: or web URL, full screen; a tap on the close button finishes it.
 */
public class PhotoViewerActivity extends AppCompatActivity {

    public static final String URL_EXTRA_KEY = "com.jaldevan.balthazar.android.ui.photo.PhotoViewerActivity.url";

    /**
     * Starts the screen straight away from the given context; url is stored under URL_EXTRA_KEY.
     */
    public static void start(Context context, String url) {
        Intent starter = new Intent(context, PhotoViewerActivity.class);
        starter.putExtra(URL_EXTRA_KEY, url);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_viewer);
        // Picasso loads the image off the main thread and sets it on the view when ready, so
        // onCreate returns before the image appears.
        Picasso.with(this).load(getIntent().getStringExtra(URL_EXTRA_KEY))
               .into((ImageView) findViewById(R.id.photo_viewer_imageview));
        findViewById(R.id.photo_viewer_close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}

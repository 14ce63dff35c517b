package com.jalsarix.knoc;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import uk.co.senab.photoview.PhotoView;

/**
 * Shows the image file named by extra "path", zoomable, under the title given as extra "name".
 */
public class ImageViewZoom extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_image);
        setTitle(getIntent().getStringExtra("name"));
        PhotoView image = (PhotoView) findViewById(R.id.image);
        image.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("path")));
    }
}

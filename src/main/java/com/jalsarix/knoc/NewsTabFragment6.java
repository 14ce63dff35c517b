/*
 * Inflates the image layout and loads a single fixed picture of the current edition into its
 * PhotoView.
 */
package com.jalsarix.knoc;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;

import uk.co.senab.photoview.PhotoView;

/**
 * The edition's extra first page: img/menu0/1.jpg of the current edition in a zoomable view.
 */
public class NewsTabFragment6 extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.tab_image, container, false);
        PhotoView photoView = (PhotoView) rootView.findViewById(R.id.image);
        // The folder is GetNewJoobo2.currentDate, which is null when no edition is stored. The
        // path then names a folder called null, decodeFile returns null for the missing file, and
        // the view stays empty.
        photoView.setImageBitmap(BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + "Android" + File.separator + "data" + File.separator + "com.jalsarix.knoc"
                + File.separator + GetNewJoobo2.currentDate + File.separator + "img" + File.separator + "menu0"
                + File.separator + "1.jpg"));
        return rootView;
    }
}

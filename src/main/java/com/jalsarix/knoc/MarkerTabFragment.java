/*
 * Shows one stored JPEG in a zoomable PhotoView tab. onCreateView inflates tab_image, builds the
 * path to menu0/1.jpg under the app's external data folder named by GetNewJoobo.fileName, decodes
 * the file and gives the bitmap to the view.
 */
package com.jalsarix.knoc;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import uk.co.senab.photoview.PhotoView;

import java.io.File;

public class MarkerTabFragment extends android.support.v4.app.Fragment {

    private View rootView;
    PhotoView photoView;
    File imageFile;
    Bitmap bitmap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

        rootView = inflater.inflate(R.layout.tab_image, container, false);
        photoView = (PhotoView) rootView.findViewById(R.id.image);

        imageFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+"Android"+File.separator+"data"+File.separator+"com.jalsarix.knoc"+File.separator+GetNewJoobo.fileName+File.separator+"img"+ File.separator+"menu0"+ File.separator+"1.jpg");
        // BitmapFactory.decodeFile returns null when the file is absent or cannot be decoded, and
        // the view then shows no image.
        bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
        photoView.setImageBitmap(bitmap);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

}

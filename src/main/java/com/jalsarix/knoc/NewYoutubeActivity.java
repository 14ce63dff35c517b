/*
 * Builds a VideoView in code as the whole screen, gives it a MediaController for playback
 * controls, and starts the named file at once.
 */
package com.jalsarix.knoc;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.widget.MediaController;
import android.widget.VideoView;

import java.io.File;

/**
 * Plays the video file named by extra "videofilename" from the current bulletin's video folder.
 */
public class NewYoutubeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoView video = new VideoView(this);
        setContentView(video);
        video.setMediaController(new MediaController(this));
        // The folder comes from GetNewJoobo's static fileName, so that value must be set before
        // this screen opens.
        video.setVideoPath(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android"
                + File.separator + "data" + File.separator + "com.jalsarix.knoc" + File.separator
                + GetNewJoobo.fileName + File.separator + "video" + File.separator
                + getIntent().getStringExtra("videofilename"));
        video.start();
    }
}

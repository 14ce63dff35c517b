package com.jalsarix.knoc;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Picks the newest stored edition folder (names yyyymmdd...) as the current one, lists every
 * stored edition in names (labels) and dates (folder names), newest first, and opens the home
 * menu.
 */
public class GetNewJoobo2 extends AppCompatActivity {

    static String currentDate, currentName;
    static ArrayList<String> names = new ArrayList<String>();
    static ArrayList<String> dates = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        File dataDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                + "Android" + File.separator + "data" + File.separator + "com.jalsarix.knoc");
        names = new ArrayList<String>();
        dates = new ArrayList<String>();
        for (File file : dataDir.listFiles()) {
            // Book, survey and cache folders share the data folder; editions are named by date.
            if (file.isDirectory() && file.getName().matches("\\d{8}.*")) {
                dates.add(file.getName());
            }
        }
        Collections.sort(dates, Collections.reverseOrder());
        for (String date : dates) {
            names.add(date.substring(4, 6) + "월 " + date.substring(6, 8) + "일");
        }
        currentDate = dates.get(0);
        currentName = names.get(0);
        startActivity(new Intent(this, FirstMenu_New.class));
        finish();
    }
}

package com.jalsarix.knoc;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Picks the newest stored edition folder (names yyyymmdd...) as the current one, if any, lists
 * every stored edition in names (labels) and dates (folder names), newest first, and opens the
 * home menu.
 */
public class GetNewJoobo2 extends AppCompatActivity {

    static String currentDate, currentName;
    static ArrayList<String> names = new ArrayList<String>();
    static ArrayList<String> dates = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        names = new ArrayList<String>();
        dates = storedDates();
        for (String date : dates) {
            names.add(date.substring(4, 6) + "월 " + date.substring(6, 8) + "일");
        }
        // With nothing stored yet, the home menu opens with no current edition.
        currentDate = dates.isEmpty() ? null : dates.get(0);
        currentName = names.isEmpty() ? null : names.get(0);
        startActivity(new Intent(this, FirstMenu_New.class));
        finish();
    }

    /** The stored folders named by their date (editions and bulletins), newest first. */
    static ArrayList<String> storedDates() {
        ArrayList<String> found = new ArrayList<String>();
        File[] files = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                + "Android" + File.separator + "data" + File.separator + "com.jalsarix.knoc").listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            // Book, survey and cache folders share the data folder; editions are named by date.
            if (files[i].isDirectory() && files[i].getName().matches("\\d{8}.*")) {
                found.add(files[i].getName());
            }
        }
        Collections.sort(found, Collections.reverseOrder());
        return found;
    }
}

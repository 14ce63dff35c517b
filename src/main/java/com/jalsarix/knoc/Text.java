package com.jalsarix.knoc;

import android.support.v7.app.AppCompatActivity;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Shows the text given in the "text" extra or, without it, a column whose title and body come from
 * the column folder under GetNewJoobo.fileName in the app's external data folder.
 */
public class Text extends AppCompatActivity  {
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.text);

        // A worship row hands its own text in; with $ as line breaks, as in the column.
        if (getIntent().getStringExtra("text") != null) {
            setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            ((TextView) findViewById(R.id.text)).setText(getIntent().getStringExtra("text").replace("$", "\n").trim());
            return;
        }

        try {
            String filePath = Environment
                    .getExternalStorageDirectory().getAbsolutePath()
                    + File.separator + "Android" + File.separator
                    + "data" + File.separator + "com.jalsarix.knoc"
                    + File.separator + GetNewJoobo.fileName + File.separator + "column" + File.separator + "title.txt";
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(filePath)));
            String readString = "";
            String line;
            while((line = reader.readLine()) != null) {
                readString += line+"\n";
            }


            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            // Drops the last two characters. A one-line file "News." gives "News". An empty file
            // gives an empty title.
            setTitle(readString.substring(0, Math.max(0, readString.length() - 2)));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);


            String filePath4 = Environment
                    .getExternalStorageDirectory().getAbsolutePath()
                    + File.separator + "Android" + File.separator
                    + "data" + File.separator + "com.jalsarix.knoc"
                    + File.separator + GetNewJoobo.fileName + File.separator + "column" + File.separator + "text.txt";
            BufferedReader reader4 = new BufferedReader(new InputStreamReader(new FileInputStream(filePath4)));
            String readString4 = "";
            String line4;
            while((line4 = reader4.readLine()) != null) {
                readString4 += line4+"\n";
            }

            TextView textView = (TextView) findViewById(R.id.text);
            // "#" is removed and "$" becomes a line break, e.g. "a$b#" gives "a" and "b" on two
            // lines.
            String text = readString4.replace("#", "").trim();
            text = text.replace("$", "\n").trim();
            textView.setText(text);


        } catch (IOException e) {
            // Everything is in one try, so a missing title.txt also skips the toolbar setup and
            // the body text.
            Log.e("Log", e.getLocalizedMessage());
        }
    }
}

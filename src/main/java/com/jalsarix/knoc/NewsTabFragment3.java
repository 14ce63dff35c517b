/*
 * Shows a news tab of up to thirty title-and-body pairs read from two text files on external
 * storage. onCreateView inflates the layout and gathers the thirty title rows, title views and
 * body views into three parallel lists indexed 0 to 29. It then starts LoadNewsTask, which reads
 * title.txt and text.txt in the background into the titles and texts fields, splitting each file
 * into entries at '#'. Back on the UI thread, onPostExecute walks each array and fills the view at
 * the same index, so entry n of a file lands in row n.
 */
package com.jalsarix.knoc;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class NewsTabFragment3 extends Fragment {
    // Store instance variables
    private View rootView;
    //TEXT TITLES OF THE APP
    ArrayList<TextView> titleViews;
    /**
     * Body views in the same order as titleViews, so the body at index n belongs to the title at
     * index n.
     */
    ArrayList<TextView> textViews;
    /**
     * Row views paired by position with titleViews; onPostExecute makes index n visible only when
     * title.txt has an entry n.
     */
    ArrayList<RelativeLayout> titleLayouts;
    /**
     * Entries of title.txt after splitting on '#'. They are written by LoadNewsTask on its worker
     * thread, read in onPostExecute, and stay null until that read succeeds.
     */
    String[] titles;
    /**
     * Entries of text.txt; set only when both files were read, because a failure on title.txt
     * skips the second read entirely.
     */
    String[] texts;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        rootView = inflater.inflate(R.layout.tab_news3, container, false);
        //POPULATE TITLE VIEWS ARRAY LIST
        titleViews = new ArrayList<>();
        //FIND ALL TITLE VIEWS
        TextView title1 = (TextView) rootView.findViewById(R.id.title1);
        TextView title2 = (TextView) rootView.findViewById(R.id.title2);
        TextView title3 = (TextView) rootView.findViewById(R.id.title3);
        TextView title4 = (TextView) rootView.findViewById(R.id.title4);
        TextView title5 = (TextView) rootView.findViewById(R.id.title5);
        TextView title6 = (TextView) rootView.findViewById(R.id.title6);
        TextView title7 = (TextView) rootView.findViewById(R.id.title7);
        TextView title8 = (TextView) rootView.findViewById(R.id.title8);
        TextView title9 = (TextView) rootView.findViewById(R.id.title9);
        TextView title10 = (TextView) rootView.findViewById(R.id.title10);
        TextView title11 = (TextView) rootView.findViewById(R.id.title11);
        TextView title12 = (TextView) rootView.findViewById(R.id.title12);
        TextView title13 = (TextView) rootView.findViewById(R.id.title13);
        TextView title14 = (TextView) rootView.findViewById(R.id.title14);
        TextView title15 = (TextView) rootView.findViewById(R.id.title15);
        TextView title16 = (TextView) rootView.findViewById(R.id.title16);
        TextView title17 = (TextView) rootView.findViewById(R.id.title17);
        TextView title18 = (TextView) rootView.findViewById(R.id.title18);
        TextView title19 = (TextView) rootView.findViewById(R.id.title19);
        TextView title20 = (TextView) rootView.findViewById(R.id.title20);
        TextView title21 = (TextView) rootView.findViewById(R.id.title21);
        TextView title22 = (TextView) rootView.findViewById(R.id.title22);
        TextView title23 = (TextView) rootView.findViewById(R.id.title23);
        TextView title24 = (TextView) rootView.findViewById(R.id.title24);
        TextView title25 = (TextView) rootView.findViewById(R.id.title25);
        TextView title26 = (TextView) rootView.findViewById(R.id.title26);
        TextView title27 = (TextView) rootView.findViewById(R.id.title27);
        TextView title28 = (TextView) rootView.findViewById(R.id.title28);
        TextView title29 = (TextView) rootView.findViewById(R.id.title29);
        TextView title30 = (TextView) rootView.findViewById(R.id.title30);

        // Insertion order sets the index: title1 goes to 0 and title30 to 29, matching the order
        // of the entries in title.txt.
        titleViews.add(title1);
        titleViews.add(title2);
        titleViews.add(title3);
        titleViews.add(title4);
        titleViews.add(title5);
        titleViews.add(title6);
        titleViews.add(title7);
        titleViews.add(title8);
        titleViews.add(title9);
        titleViews.add(title10);
        titleViews.add(title11);
        titleViews.add(title12);
        titleViews.add(title13);
        titleViews.add(title14);
        titleViews.add(title15);
        titleViews.add(title16);
        titleViews.add(title17);
        titleViews.add(title18);
        titleViews.add(title19);
        titleViews.add(title20);
        titleViews.add(title21);
        titleViews.add(title22);
        titleViews.add(title23);
        titleViews.add(title24);
        titleViews.add(title25);
        titleViews.add(title26);
        titleViews.add(title27);
        titleViews.add(title28);
        titleViews.add(title29);
        titleViews.add(title30);
        //POPULATE TEXT VIEWS ARRAY LIST
        textViews = new ArrayList<>();
        //FIND ALL TEXT VIEWS
        CharacterWrapTextView text1 = (CharacterWrapTextView) rootView.findViewById(R.id.text1);
        CharacterWrapTextView text2 = (CharacterWrapTextView) rootView.findViewById(R.id.text2);
        CharacterWrapTextView text3 = (CharacterWrapTextView) rootView.findViewById(R.id.text3);
        CharacterWrapTextView text4 = (CharacterWrapTextView) rootView.findViewById(R.id.text4);
        CharacterWrapTextView text5 = (CharacterWrapTextView) rootView.findViewById(R.id.text5);
        CharacterWrapTextView text6 = (CharacterWrapTextView) rootView.findViewById(R.id.text6);
        CharacterWrapTextView text7 = (CharacterWrapTextView) rootView.findViewById(R.id.text7);
        CharacterWrapTextView text8 = (CharacterWrapTextView) rootView.findViewById(R.id.text8);
        CharacterWrapTextView text9 = (CharacterWrapTextView) rootView.findViewById(R.id.text9);
        CharacterWrapTextView text10 = (CharacterWrapTextView) rootView.findViewById(R.id.text10);
        CharacterWrapTextView text11 = (CharacterWrapTextView) rootView.findViewById(R.id.text11);
        CharacterWrapTextView text12 = (CharacterWrapTextView) rootView.findViewById(R.id.text12);
        CharacterWrapTextView text13 = (CharacterWrapTextView) rootView.findViewById(R.id.text13);
        CharacterWrapTextView text14 = (CharacterWrapTextView) rootView.findViewById(R.id.text14);
        CharacterWrapTextView text15 = (CharacterWrapTextView) rootView.findViewById(R.id.text15);
        CharacterWrapTextView text16 = (CharacterWrapTextView) rootView.findViewById(R.id.text16);
        CharacterWrapTextView text17 = (CharacterWrapTextView) rootView.findViewById(R.id.text17);
        CharacterWrapTextView text18 = (CharacterWrapTextView) rootView.findViewById(R.id.text18);
        CharacterWrapTextView text19 = (CharacterWrapTextView) rootView.findViewById(R.id.text19);
        CharacterWrapTextView text20 = (CharacterWrapTextView) rootView.findViewById(R.id.text20);
        CharacterWrapTextView text21 = (CharacterWrapTextView) rootView.findViewById(R.id.text21);
        CharacterWrapTextView text22 = (CharacterWrapTextView) rootView.findViewById(R.id.text22);
        CharacterWrapTextView text23 = (CharacterWrapTextView) rootView.findViewById(R.id.text23);
        CharacterWrapTextView text24 = (CharacterWrapTextView) rootView.findViewById(R.id.text24);
        CharacterWrapTextView text25 = (CharacterWrapTextView) rootView.findViewById(R.id.text25);
        CharacterWrapTextView text26 = (CharacterWrapTextView) rootView.findViewById(R.id.text26);
        CharacterWrapTextView text27 = (CharacterWrapTextView) rootView.findViewById(R.id.text27);
        CharacterWrapTextView text28 = (CharacterWrapTextView) rootView.findViewById(R.id.text28);
        CharacterWrapTextView text29 = (CharacterWrapTextView) rootView.findViewById(R.id.text29);
        CharacterWrapTextView text30 = (CharacterWrapTextView) rootView.findViewById(R.id.text30);

        // These CharacterWrapTextView views are stored in a TextView list, which compiles only
        // because that class extends TextView; onPostExecute calls just setVisibility and setText
        // on them.
        textViews.add(text1);
        textViews.add(text2);
        textViews.add(text3);
        textViews.add(text4);
        textViews.add(text5);
        textViews.add(text6);
        textViews.add(text7);
        textViews.add(text8);
        textViews.add(text9);
        textViews.add(text10);
        textViews.add(text11);
        textViews.add(text12);
        textViews.add(text13);
        textViews.add(text14);
        textViews.add(text15);
        textViews.add(text16);
        textViews.add(text17);
        textViews.add(text18);
        textViews.add(text19);
        textViews.add(text20);
        textViews.add(text21);
        textViews.add(text22);
        textViews.add(text23);
        textViews.add(text24);
        textViews.add(text25);
        textViews.add(text26);
        textViews.add(text27);
        textViews.add(text28);
        textViews.add(text29);
        textViews.add(text30);
        // find all title relative layouts and put them into an array list
        titleLayouts = new ArrayList<>();
        // Each row is looked up by its own ordinal id, but it is the list position given below,
        // not the id, that pairs it with title and text n.
        RelativeLayout layout1 = (RelativeLayout) rootView.findViewById(R.id.firstTitle);
        RelativeLayout layout2 = (RelativeLayout) rootView.findViewById(R.id.secondTitle);
        RelativeLayout layout3 = (RelativeLayout) rootView.findViewById(R.id.thirdTitle);
        RelativeLayout layout4 = (RelativeLayout) rootView.findViewById(R.id.fourthTitle);
        RelativeLayout layout5 = (RelativeLayout) rootView.findViewById(R.id.fifthTitle);
        RelativeLayout layout6 = (RelativeLayout) rootView.findViewById(R.id.sixthTitle);
        RelativeLayout layout7 = (RelativeLayout) rootView.findViewById(R.id.seventhTitle);
        RelativeLayout layout8 = (RelativeLayout) rootView.findViewById(R.id.eighthTitle);
        RelativeLayout layout9 = (RelativeLayout) rootView.findViewById(R.id.ninethTitle);
        RelativeLayout layout10 = (RelativeLayout) rootView.findViewById(R.id.tenthTitle);
        RelativeLayout layout11 = (RelativeLayout) rootView.findViewById(R.id.eleventhTitle);
        RelativeLayout layout12 = (RelativeLayout) rootView.findViewById(R.id.twelvethTitle);
        RelativeLayout layout13 = (RelativeLayout) rootView.findViewById(R.id.thirteenthTitle);
        RelativeLayout layout14 = (RelativeLayout) rootView.findViewById(R.id.fourteenthTitle);
        RelativeLayout layout15 = (RelativeLayout) rootView.findViewById(R.id.fifteenthTitle);
        RelativeLayout layout16 = (RelativeLayout) rootView.findViewById(R.id.sixteenthTitle);
        RelativeLayout layout17 = (RelativeLayout) rootView.findViewById(R.id.seventeenthTitle);
        RelativeLayout layout18 = (RelativeLayout) rootView.findViewById(R.id.eighteenthTitle);
        RelativeLayout layout19 = (RelativeLayout) rootView.findViewById(R.id.nineteenthTitle);
        RelativeLayout layout20 = (RelativeLayout) rootView.findViewById(R.id.twentythTitle);
        RelativeLayout layout21 = (RelativeLayout) rootView.findViewById(R.id.twentyfirstTitle);
        RelativeLayout layout22 = (RelativeLayout) rootView.findViewById(R.id.twentysecondTitle);
        RelativeLayout layout23 = (RelativeLayout) rootView.findViewById(R.id.twentythirdTitle);
        RelativeLayout layout24 = (RelativeLayout) rootView.findViewById(R.id.twentyfourthTitle);
        RelativeLayout layout25 = (RelativeLayout) rootView.findViewById(R.id.twentyfifthTitle);
        RelativeLayout layout26 = (RelativeLayout) rootView.findViewById(R.id.twentysixthTitle);
        RelativeLayout layout27 = (RelativeLayout) rootView.findViewById(R.id.twentyseventhTitle);
        RelativeLayout layout28 = (RelativeLayout) rootView.findViewById(R.id.twentyeighthTitle);
        RelativeLayout layout29 = (RelativeLayout) rootView.findViewById(R.id.twentyninethTitle);
        RelativeLayout layout30 = (RelativeLayout) rootView.findViewById(R.id.thirtythTitle);


        titleLayouts.add(layout1);
        titleLayouts.add(layout2);
        titleLayouts.add(layout3);
        titleLayouts.add(layout4);
        titleLayouts.add(layout5);
        titleLayouts.add(layout6);
        titleLayouts.add(layout7);
        titleLayouts.add(layout8);
        titleLayouts.add(layout9);
        titleLayouts.add(layout10);
        titleLayouts.add(layout11);
        titleLayouts.add(layout12);
        titleLayouts.add(layout13);
        titleLayouts.add(layout14);
        titleLayouts.add(layout15);
        titleLayouts.add(layout16);
        titleLayouts.add(layout17);
        titleLayouts.add(layout18);
        titleLayouts.add(layout19);
        titleLayouts.add(layout20);
        titleLayouts.add(layout21);
        titleLayouts.add(layout22);
        titleLayouts.add(layout23);
        titleLayouts.add(layout24);
        titleLayouts.add(layout25);
        titleLayouts.add(layout26);
        titleLayouts.add(layout27);
        titleLayouts.add(layout28);
        titleLayouts.add(layout29);
        titleLayouts.add(layout30);

        // Started only after all three lists are filled, since onPostExecute indexes into them. It
        // runs on the UI thread, so it cannot fire before this method has returned.
        new LoadNewsTask().execute();

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Runs the two file reads off the UI thread and applies the results in onPostExecute; its
     * String params and Integer result carry no data here.
     */
    public class LoadNewsTask extends AsyncTask<String, Void, Integer> {

        @Override
        protected void onPreExecute() {}

        @Override
        protected Integer doInBackground(String... params) {
            // Stays 0 on success and on failure, so the returned value does not tell them apart
            // and onPostExecute does not look at it.
            int i = 0;

            try {
                // Builds <external
                // storage>/Android/data/com.jalsarix.knoc/<GetNewJoobo.fileName>/news4/title.txt.
                // GetNewJoobo.fileName is read at the moment the task runs.
                String secondPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                        + "Android" + File.separator + "data" + File.separator + "com.jalsarix.knoc"+ File.separator + GetNewJoobo.fileName
                        + File.separator + "news4" + File.separator + "title.txt";
                // A missing file makes this constructor throw FileNotFoundException, an
                // IOException, so control jumps to the catch with neither array set.
                FileInputStream fstream = new FileInputStream(secondPath);
                BufferedReader br = new BufferedReader(new InputStreamReader(fstream));
                String strLine = "";
                String line;
                // readLine drops line breaks and the loop joins lines with nothing between them,
                // so only '#' separates entries. Example: the lines 'Rain#Sun' and 'Wind' become
                // 'Rain#SunWind', giving the two titles 'Rain' and 'SunWind'.
                while ((line = br.readLine()) != null) {
                    strLine += line;
                }
                // Removes U+FEFF byte order marks, which InputStreamReader keeps as an ordinary
                // character at the start of a UTF-8 file; left in, the mark would prefix the first
                // title.
                String titleText = strLine.replace("\uFEFF", "");
                // String.split drops trailing empty strings, so 'A#B#' gives two titles. An empty
                // file gives one empty title, which still makes the first row visible.
                titles = titleText.split("#");

                //SECOND PATH FOR THE DESCRIPTION OF THE TITLE
                secondPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                        + "Android" + File.separator + "data" + File.separator + "com.jalsarix.knoc" + File.separator + GetNewJoobo.fileName
                        + File.separator + "news4" + File.separator + "text.txt";
                // Same directory as before, but this time the body file.
                fstream = new FileInputStream(secondPath);
                br = new BufferedReader(new InputStreamReader(fstream));
                strLine = "";
                // Joined the same way as the titles; since line breaks are lost here, a '$' in
                // text.txt marks where onPostExecute puts one back.
                while ((line = br.readLine()) != null) {
                    strLine += line;
                }
                String textText = strLine.replace("\uFEFF", "");
                texts = textText.split("#");

                return i;
            } catch (IOException io) {
            }
            // Reached when either read throws. If only text.txt failed, titles is already set, so
            // the titles show without any bodies.
            return i;
        }

        @Override
        protected void onPostExecute(Integer result) {
            int count = 0;

            // the arrays stay null when a news file could not be read
            if (titles != null) {
                // Fills rows from index 0 upward, one per entry, in file order.
                for (String title : titles) {
                    if (count == titleLayouts.size()) break; // 30 slots; later entries are not shown
                    titleLayouts.get(count).setVisibility(View.VISIBLE);
                    // trim strips the spaces around each '#', so ' Rain # Sun' yields 'Rain' and
                    // 'Sun'.
                    titleViews.get(count).setText(title.trim());
                    count++;
                }
            }

            // Reset so the bodies count from index 0 independently of the titles. If text.txt has
            // fewer entries than title.txt, the extra titles show with no body made visible.
            count = 0;
            if (texts != null) {
                for (String text : texts) {
                    // Caps at the thirty text views, just like the title loop.
                    if (count == textViews.size()) break;
                    textViews.get(count).setVisibility(View.VISIBLE);
                    // Example: ' First line$Second line ' becomes 'First line' and 'Second line'
                    // on two lines. replace runs before trim, so a trailing '$' turns into a
                    // newline that trim then removes.
                    textViews.get(count).setText(text.replace("$", "\n").trim());
                    count++;
                }
            }
        }
    }
}

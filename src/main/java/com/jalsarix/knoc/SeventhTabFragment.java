/*
 * Shows a news tab of up to 30 title and body pairs, read from two '#'-separated text files on
 * external storage. onCreateView inflates the layout and gathers the 30 title rows, title labels
 * and body views into three lists indexed 0 to 29. It then starts LoadNewsTask, which reads both
 * files on a background thread into the titles and texts fields shared with the fragment.
 * onPostExecute then runs on the main thread and copies each entry into the view at the same
 * index, making that view visible. The lists must be filled before the task starts, because
 * onPostExecute indexes them.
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

/**
 * Keeps the view lists and the parsed arrays alive between onCreateView and the task callbacks.
 * Each onCreateView rebuilds the lists, while titles and texts keep their last values until a
 * later successful read replaces them.
 */
public class SeventhTabFragment extends Fragment {
    private View rootView;
    /**
     * Entries of title.txt split on '#'. The field is null until a read of that file succeeds, and
     * it keeps its earlier value when a read fails.
     */
    String[] titles;
    /**
     * Entries of text.txt split on '#'. An entry may hold '$' marks, which onPostExecute turns
     * into line breaks.
     */
    String[] texts;
    /**
     * Index i holds the label with id title(i+1); its order must match titleLayouts, since both
     * are indexed with the same counter for one title.
     */
    ArrayList<TextView> titleViews;
    /**
     * Declared as TextView lists, yet it is filled with CharacterWrapTextView instances;
     * onPostExecute only needs setVisibility and setText from them.
     */
    ArrayList<TextView> textViews;
    /**
     * Row containers, one per title, which are made visible as their title is filled.
     */
    ArrayList<RelativeLayout> titleLayouts;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.tab_news3, container, false);


        // List order alone, not id names, ties label i to row i and body i; adding these out of
        // order would put a title into the wrong row.
        titleViews = new ArrayList<TextView>();

        TextView mTitleView1 = (TextView) rootView.findViewById(R.id.title1);
        TextView mTitleView2 = (TextView) rootView.findViewById(R.id.title2);
        TextView mTitleView3 = (TextView) rootView.findViewById(R.id.title3);
        TextView mTitleView4 = (TextView) rootView.findViewById(R.id.title4);
        TextView mTitleView5 = (TextView) rootView.findViewById(R.id.title5);
        TextView mTitleView6 = (TextView) rootView.findViewById(R.id.title6);
        TextView mTitleView7 = (TextView) rootView.findViewById(R.id.title7);
        TextView mTitleView8 = (TextView) rootView.findViewById(R.id.title8);
        TextView mTitleView9 = (TextView) rootView.findViewById(R.id.title9);
        TextView mTitleView10 = (TextView) rootView.findViewById(R.id.title10);
        TextView mTitleView11 = (TextView) rootView.findViewById(R.id.title11);
        TextView mTitleView12 = (TextView) rootView.findViewById(R.id.title12);
        TextView mTitleView13 = (TextView) rootView.findViewById(R.id.title13);
        TextView mTitleView14 = (TextView) rootView.findViewById(R.id.title14);
        TextView mTitleView15 = (TextView) rootView.findViewById(R.id.title15);
        TextView mTitleView16 = (TextView) rootView.findViewById(R.id.title16);
        TextView mTitleView17 = (TextView) rootView.findViewById(R.id.title17);
        TextView mTitleView18 = (TextView) rootView.findViewById(R.id.title18);
        TextView mTitleView19 = (TextView) rootView.findViewById(R.id.title19);
        TextView mTitleView20 = (TextView) rootView.findViewById(R.id.title20);
        TextView mTitleView21 = (TextView) rootView.findViewById(R.id.title21);
        TextView mTitleView22 = (TextView) rootView.findViewById(R.id.title22);
        TextView mTitleView23 = (TextView) rootView.findViewById(R.id.title23);
        TextView mTitleView24 = (TextView) rootView.findViewById(R.id.title24);
        TextView mTitleView25 = (TextView) rootView.findViewById(R.id.title25);
        TextView mTitleView26 = (TextView) rootView.findViewById(R.id.title26);
        TextView mTitleView27 = (TextView) rootView.findViewById(R.id.title27);
        TextView mTitleView28 = (TextView) rootView.findViewById(R.id.title28);
        TextView mTitleView29 = (TextView) rootView.findViewById(R.id.title29);
        TextView mTitleView30 = (TextView) rootView.findViewById(R.id.title30);

        titleViews.add(mTitleView1);
        titleViews.add(mTitleView2);
        titleViews.add(mTitleView3);
        titleViews.add(mTitleView4);
        titleViews.add(mTitleView5);
        titleViews.add(mTitleView6);
        titleViews.add(mTitleView7);
        titleViews.add(mTitleView8);
        titleViews.add(mTitleView9);
        titleViews.add(mTitleView10);
        titleViews.add(mTitleView11);
        titleViews.add(mTitleView12);
        titleViews.add(mTitleView13);
        titleViews.add(mTitleView14);
        titleViews.add(mTitleView15);
        titleViews.add(mTitleView16);
        titleViews.add(mTitleView17);
        titleViews.add(mTitleView18);
        titleViews.add(mTitleView19);
        titleViews.add(mTitleView20);
        titleViews.add(mTitleView21);
        titleViews.add(mTitleView22);
        titleViews.add(mTitleView23);
        titleViews.add(mTitleView24);
        titleViews.add(mTitleView25);
        titleViews.add(mTitleView26);
        titleViews.add(mTitleView27);
        titleViews.add(mTitleView28);
        titleViews.add(mTitleView29);
        titleViews.add(mTitleView30);

        // Bodies get their own list and loop, so a row can show a title with no body when text.txt
        // holds fewer entries than title.txt.
        textViews = new ArrayList<TextView >();

        CharacterWrapTextView mTextView1 = (CharacterWrapTextView) rootView.findViewById(R.id.text1);
        CharacterWrapTextView mTextView2 = (CharacterWrapTextView) rootView.findViewById(R.id.text2);
        CharacterWrapTextView mTextView3 = (CharacterWrapTextView) rootView.findViewById(R.id.text3);
        CharacterWrapTextView mTextView4 = (CharacterWrapTextView) rootView.findViewById(R.id.text4);
        CharacterWrapTextView mTextView5 = (CharacterWrapTextView) rootView.findViewById(R.id.text5);
        CharacterWrapTextView mTextView6 = (CharacterWrapTextView) rootView.findViewById(R.id.text6);
        CharacterWrapTextView mTextView7 = (CharacterWrapTextView) rootView.findViewById(R.id.text7);
        CharacterWrapTextView mTextView8 = (CharacterWrapTextView) rootView.findViewById(R.id.text8);
        CharacterWrapTextView mTextView9 = (CharacterWrapTextView) rootView.findViewById(R.id.text9);
        CharacterWrapTextView mTextView10 = (CharacterWrapTextView) rootView.findViewById(R.id.text10);
        CharacterWrapTextView mTextView11 = (CharacterWrapTextView) rootView.findViewById(R.id.text11);
        CharacterWrapTextView mTextView12 = (CharacterWrapTextView) rootView.findViewById(R.id.text12);
        CharacterWrapTextView mTextView13 = (CharacterWrapTextView) rootView.findViewById(R.id.text13);
        CharacterWrapTextView mTextView14 = (CharacterWrapTextView) rootView.findViewById(R.id.text14);
        CharacterWrapTextView mTextView15 = (CharacterWrapTextView) rootView.findViewById(R.id.text15);
        CharacterWrapTextView mTextView16 = (CharacterWrapTextView) rootView.findViewById(R.id.text16);
        CharacterWrapTextView mTextView17 = (CharacterWrapTextView) rootView.findViewById(R.id.text17);
        CharacterWrapTextView mTextView18 = (CharacterWrapTextView) rootView.findViewById(R.id.text18);
        CharacterWrapTextView mTextView19 = (CharacterWrapTextView) rootView.findViewById(R.id.text19);
        CharacterWrapTextView mTextView20 = (CharacterWrapTextView) rootView.findViewById(R.id.text20);
        CharacterWrapTextView mTextView21 = (CharacterWrapTextView) rootView.findViewById(R.id.text21);
        CharacterWrapTextView mTextView22 = (CharacterWrapTextView) rootView.findViewById(R.id.text22);
        CharacterWrapTextView mTextView23 = (CharacterWrapTextView) rootView.findViewById(R.id.text23);
        CharacterWrapTextView mTextView24 = (CharacterWrapTextView) rootView.findViewById(R.id.text24);
        CharacterWrapTextView mTextView25 = (CharacterWrapTextView) rootView.findViewById(R.id.text25);
        CharacterWrapTextView mTextView26 = (CharacterWrapTextView) rootView.findViewById(R.id.text26);
        CharacterWrapTextView mTextView27 = (CharacterWrapTextView) rootView.findViewById(R.id.text27);
        CharacterWrapTextView mTextView28 = (CharacterWrapTextView) rootView.findViewById(R.id.text28);
        CharacterWrapTextView mTextView29 = (CharacterWrapTextView) rootView.findViewById(R.id.text29);
        CharacterWrapTextView mTextView30 = (CharacterWrapTextView) rootView.findViewById(R.id.text30);

        textViews.add(mTextView1);
        textViews.add(mTextView2);
        textViews.add(mTextView3);
        textViews.add(mTextView4);
        textViews.add(mTextView5);
        textViews.add(mTextView6);
        textViews.add(mTextView7);
        textViews.add(mTextView8);
        textViews.add(mTextView9);
        textViews.add(mTextView10);
        textViews.add(mTextView11);
        textViews.add(mTextView12);
        textViews.add(mTextView13);
        textViews.add(mTextView14);
        textViews.add(mTextView15);
        textViews.add(mTextView16);
        textViews.add(mTextView17);
        textViews.add(mTextView18);
        textViews.add(mTextView19);
        textViews.add(mTextView20);
        textViews.add(mTextView21);
        textViews.add(mTextView22);
        textViews.add(mTextView23);
        textViews.add(mTextView24);
        textViews.add(mTextView25);
        textViews.add(mTextView26);
        textViews.add(mTextView27);
        textViews.add(mTextView28);
        textViews.add(mTextView29);
        textViews.add(mTextView30);

        // The ids are used exactly as the layout spells them; each must exist in tab_news3, or
        // findViewById yields no view for that slot.
        titleLayouts = new ArrayList<RelativeLayout>();

        RelativeLayout mRL1 = (RelativeLayout) rootView.findViewById(R.id.firstTitle);
        RelativeLayout mRL2 = (RelativeLayout) rootView.findViewById(R.id.secondTitle);
        RelativeLayout mRL3 = (RelativeLayout) rootView.findViewById(R.id.thirdTitle);
        RelativeLayout mRL4 = (RelativeLayout) rootView.findViewById(R.id.fourthTitle);
        RelativeLayout mRL5 = (RelativeLayout) rootView.findViewById(R.id.fifthTitle);
        RelativeLayout mRL6 = (RelativeLayout) rootView.findViewById(R.id.sixthTitle);
        RelativeLayout mRL7 = (RelativeLayout) rootView.findViewById(R.id.seventhTitle);
        RelativeLayout mRL8 = (RelativeLayout) rootView.findViewById(R.id.eighthTitle);
        RelativeLayout mRL9 = (RelativeLayout) rootView.findViewById(R.id.ninethTitle);
        RelativeLayout mRL10 = (RelativeLayout) rootView.findViewById(R.id.tenthTitle);
        RelativeLayout mRL11 = (RelativeLayout) rootView.findViewById(R.id.eleventhTitle);
        RelativeLayout mRL12 = (RelativeLayout) rootView.findViewById(R.id.twelvethTitle);
        RelativeLayout mRL13 = (RelativeLayout) rootView.findViewById(R.id.thirteenthTitle);
        RelativeLayout mRL14 = (RelativeLayout) rootView.findViewById(R.id.fourteenthTitle);
        RelativeLayout mRL15 = (RelativeLayout) rootView.findViewById(R.id.fifteenthTitle);
        RelativeLayout mRL16 = (RelativeLayout) rootView.findViewById(R.id.sixteenthTitle);
        RelativeLayout mRL17 = (RelativeLayout) rootView.findViewById(R.id.seventeenthTitle);
        RelativeLayout mRL18 = (RelativeLayout) rootView.findViewById(R.id.eighteenthTitle);
        RelativeLayout mRL19 = (RelativeLayout) rootView.findViewById(R.id.nineteenthTitle);
        RelativeLayout mRL20 = (RelativeLayout) rootView.findViewById(R.id.twentythTitle);
        RelativeLayout mRL21 = (RelativeLayout) rootView.findViewById(R.id.twentyfirstTitle);
        RelativeLayout mRL22 = (RelativeLayout) rootView.findViewById(R.id.twentysecondTitle);
        RelativeLayout mRL23 = (RelativeLayout) rootView.findViewById(R.id.twentythirdTitle);
        RelativeLayout mRL24 = (RelativeLayout) rootView.findViewById(R.id.twentyfourthTitle);
        RelativeLayout mRL25 = (RelativeLayout) rootView.findViewById(R.id.twentyfifthTitle);
        RelativeLayout mRL26 = (RelativeLayout) rootView.findViewById(R.id.twentysixthTitle);
        RelativeLayout mRL27 = (RelativeLayout) rootView.findViewById(R.id.twentyseventhTitle);
        RelativeLayout mRL28 = (RelativeLayout) rootView.findViewById(R.id.twentyeighthTitle);
        RelativeLayout mRL29 = (RelativeLayout) rootView.findViewById(R.id.twentyninethTitle);
        RelativeLayout mRL30 = (RelativeLayout) rootView.findViewById(R.id.thirtythTitle);

        titleLayouts.add(mRL1);
        titleLayouts.add(mRL2);
        titleLayouts.add(mRL3);
        titleLayouts.add(mRL4);
        titleLayouts.add(mRL5);
        titleLayouts.add(mRL6);
        titleLayouts.add(mRL7);
        titleLayouts.add(mRL8);
        titleLayouts.add(mRL9);
        titleLayouts.add(mRL10);
        titleLayouts.add(mRL11);
        titleLayouts.add(mRL12);
        titleLayouts.add(mRL13);
        titleLayouts.add(mRL14);
        titleLayouts.add(mRL15);
        titleLayouts.add(mRL16);
        titleLayouts.add(mRL17);
        titleLayouts.add(mRL18);
        titleLayouts.add(mRL19);
        titleLayouts.add(mRL20);
        titleLayouts.add(mRL21);
        titleLayouts.add(mRL22);
        titleLayouts.add(mRL23);
        titleLayouts.add(mRL24);
        titleLayouts.add(mRL25);
        titleLayouts.add(mRL26);
        titleLayouts.add(mRL27);
        titleLayouts.add(mRL28);
        titleLayouts.add(mRL29);
        titleLayouts.add(mRL30);

        // Started only after all three lists are filled, so the lists are complete when
        // onPostExecute indexes them. Because it sits in onCreateView, a fresh read runs each time
        // the view is recreated.
        new LoadNewsTask().execute();

        // Returned at once; the views are filled in later, when the task finishes on the main
        // thread.
        return rootView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // Only defers to the base class; all view setup happens in onCreateView.
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * The parameters are unused, since execute is called with none, and the Integer result is
     * always 0. Results travel through the fragment's titles and texts fields, not the return
     * value.
     */
    public class LoadNewsTask extends AsyncTask<String, Void, Integer> {
        @Override
        protected Integer doInBackground(String... strings) {
            // The catch is empty, so a failure on either file is swallowed and onPostExecute still
            // runs with whatever arrays were set before the error. For example, titles may be
            // filled while texts is still null.
            try {
                String lineReader;

                String myTitle = "";
                // The path is <external
                // storage>/Android/data/com.jalsarix.knoc/<GetNewJoobo.fileName>/news6/title.txt,
                // using GetNewJoobo.fileName as it stands when the task runs.
                String filePathTitle = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android"
                        + File.separator + "data" + File.separator + "com.jalsarix.knoc" + File.separator + GetNewJoobo.fileName
                        + File.separator + "news6" + File.separator + "title.txt";
                // InputStreamReader here decodes the bytes with the platform default charset.
                FileInputStream fislTitle = new FileInputStream(filePathTitle);
                BufferedReader brlTitle = new BufferedReader(new InputStreamReader(fislTitle));
                // Lines are joined with no separator, so "Hello" followed by "world" becomes
                // "Helloworld". A line break in the file never reaches the screen, and a '#' can
                // sit anywhere, even mid-line.
                while ((lineReader = brlTitle.readLine()) != null) {
                    myTitle = myTitle + lineReader;
                }
                // Removes U+FEFF, the byte-order mark some editors write at the start of a file,
                // which would otherwise stay at the front of the first title.
                myTitle = myTitle.replace("\uFEFF", "");
                // split drops trailing empty pieces, so "A#B#" gives [A, B], while "A##B" gives
                // [A, "", B] with a blank middle row. An empty file still gives one empty string,
                // which shows one blank row.
                titles = myTitle.split("#");


                String myText = "";
                // Same folder as title.txt; bodies pair with titles only by their position in each
                // file.
                String filePathText = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android"
                        + File.separator + "data" + File.separator + "com.jalsarix.knoc" + File.separator + GetNewJoobo.fileName
                        + File.separator + "news6" + File.separator + "text.txt";
                // If this open throws, titles is already replaced while texts keeps its earlier
                // value, or null on a first run.
                FileInputStream fislText = new FileInputStream(filePathText);
                BufferedReader brlText = new BufferedReader(new InputStreamReader(fislText));

                while ((lineReader = brlText.readLine()) != null) {
                    myText = myText + lineReader;
                }
                // Same mark removal as for titles. The '$' marks are left in place here, because
                // they are the only way to get a line break once the join above has removed the
                // file's own line breaks.
                myText = myText.replace("\uFEFF", "");
                texts = myText.split("#");

            } catch (IOException e) {
            }
            // onPostExecute ignores this value.
            return 0;
        }

        /**
         * Nothing to prepare, since every view was found before execute was called.
         */
        @Override
        protected void onPreExecute() {

        }

        /**
         * Runs on the main thread, which is why the views can be changed here. The two loops are
         * independent: titles and texts may differ in count, and each loop stops at the size of
         * its own list.
         */
        @Override
        protected void onPostExecute(Integer integer) {
            int i = 0;
            // Null when no read of title.txt has ever succeeded; in that case no row changes.
            if (titles != null) {
                for(String s : titles) {
                    if (i == titleLayouts.size()) break; // 30 slots; later entries are not shown
                    titleLayouts.get(i).setVisibility(View.VISIBLE);
                    // trim removes the spaces around each '#', so " A # B " shows "A" and "B".
                    titleViews.get(i).setText(s.trim());
                    i++;
                }
            }

            // Restarts the counter so the bodies fill their views from index 0, independent of how
            // many titles were shown.
            i = 0;
            if (texts != null) {
                for(String s : texts) {
                    if (i == textViews.size()) break; // 30 slots; later entries are not shown
                    textViews.get(i).setVisibility(View.VISIBLE);
                    // Example: " First$Second " becomes "First\nSecond" and shows on two lines.
                    // trim runs after the replace, so a '$' at either end becomes a newline that
                    // is then trimmed away.
                    textViews.get(i).setText(s.replace("$", "\n").trim());
                    i++;
                }
            }
        }
    }
}

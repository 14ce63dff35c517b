/*
 * Shows up to thirty news items read from two text files on external storage. onCreateView
 * inflates the layout and gathers thirty title views, thirty body views and thirty container
 * layouts into three lists, where index i of each list belongs to the same slot. It then starts
 * NewsLoadTask. The task reads title.txt and text.txt from the news6 folder under
 * GetNewJoobo2.currentDate, strips byte-order marks and splits each file on '#' into titles and
 * texts. On the UI thread, onPostExecute copies element i into slot i. The lists must be built
 * before the task finishes, which the order of steps in onCreateView ensures.
 */
package com.jalsarix.knoc;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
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

public class GalleryFragment extends android.support.v4.app.Fragment {

    /**
     * Inflated tab layout; every findViewById lookup in onCreateView goes through it.
     */
    private View rootView;
    /**
     * Filled in onCreateView in order title1 to title30, so a list index is the slot number minus
     * one; onPostExecute relies on that order.
     */
    ArrayList<TextView> titleViews;
    ArrayList<TextView> textViews;
    /**
     * Container for each title slot; onPostExecute makes the container at index i visible when
     * titles has an element i.
     */
    ArrayList<RelativeLayout> layouts;
    /**
     * Written on the background thread and read in onPostExecute, which AsyncTask runs after
     * doInBackground returns. It stays null if title.txt cannot be read.
     */
    String[] titles;
    /**
     * Stays null if either file fails, because a failure on title.txt skips the read of text.txt.
     * So titles can be set while texts is still null, never the reverse.
     */
    String[] texts;


    /**
     * The returned Integer is always 0, so onPostExecute decides what to show only from whether
     * titles and texts are null.
     */
    public class NewsLoadTask extends AsyncTask<String, Void, Integer> {
        @Override
        protected void onPreExecute() {
        }

        /**
         * Runs off the UI thread. Both files are read in sequence inside one try block, so the
         * first IOException ends all reading.
         */
        @Override
        protected Integer doInBackground(String... urls) {
            Integer error = 0;
            try {
                // Builds the path external storage
                // root/Android/data/com.jalsarix.knoc/<GetNewJoobo2.currentDate>/news6/title.txt.
                // The date value read at this moment decides the folder.
                String dir3 = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator +
                        "Android" + File.separator + "data" + File.separator + "com.jalsarix.knoc" + File.separator + GetNewJoobo2.currentDate + File.separator + "news6" + File.separator + "title.txt";
                FileInputStream in = new FileInputStream(new File(dir3));
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(in));
                StringBuilder out = new StringBuilder();
                String line;
                // readLine drops line terminators, so lines are joined with nothing between them.
                // For example, lines "A#B" and "C" become "A#BC", which splits into "A" and "BC".
                // Only '#' separates entries.
                while ((line = reader.readLine()) != null) {
                    out.append(line);
                }

                String txt = out.toString();

                // Removes every U+FEFF character. InputStreamReader keeps a byte-order mark as a
                // real character, and without this step the first title would begin with an
                // invisible character.
                txt = txt.replace("\ufeff", "");

                // String.split drops trailing empty strings, so "A#B#" gives two titles. An empty
                // file gives one empty string, which still fills slot 0 with blank text. A leading
                // '#' gives an empty first entry.
                titles = txt.split("#");

                // Same folder as title.txt, but the body file.
                String dir4 = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator +
                        "Android" + File.separator + "data" + File.separator + "com.jalsarix.knoc" + File.separator + GetNewJoobo2.currentDate + File.separator + "news6" + File.separator + "text.txt";
                // A missing text.txt throws here after titles has already been set, so titles are
                // shown without bodies.
                FileInputStream in2 = new FileInputStream(new File(dir4));
                BufferedReader reader2 = new BufferedReader(
                        new InputStreamReader(in2));
                StringBuilder out2 = new StringBuilder();
                String line2;
                while ((line2 = reader2.readLine()) != null) {
                    // As with titles, line breaks in the file are lost here. Bodies use '$' for
                    // line breaks, and onPostExecute turns it back into a newline.
                    out2.append(line2);
                }

                String txtTexts = out2.toString();

                txtTexts = txtTexts.replace("\ufeff", "");

                // Texts are paired with titles only by position. If one file has an extra or
                // missing '#', every later body is paired with the wrong title.
                texts = txtTexts.split("#");


            } catch (IOException e) {
            }
            // Reached on success and after any swallowed IOException; whatever fields were set
            // before the failure stay as they are.
            return error;
        }

        /**
         * Runs on the UI thread, so the views can be changed here. Slots past the last entry are
         * left as the layout defines them.
         */
        @Override
        protected void onPostExecute(Integer error) {

            // Slot index, reset before the second loop so both loops start at slot 0.
            int currentView = 0;
            // Files may be missing when the news has not been downloaded yet
            if (titles != null) {
                for (String dirTitle : titles) {
                    if (currentView == layouts.size()) break; // 30 slots; later entries are not shown
                    layouts.get(currentView).setVisibility(View.VISIBLE);
                    // trim drops surrounding whitespace, so " Title " becomes "Title".
                    titleViews.get(currentView).setText(dirTitle.trim());
                    currentView++;
                }
            }

            currentView = 0;
            // Checked on its own, because texts can be null while titles is not.
            if (texts != null) {
                for (String dirText : texts) {
                    if (currentView == textViews.size()) break; // 30 slots; later entries are not shown
                    // Makes the body view itself visible, not its container, unlike the title
                    // loop.
                    textViews.get(currentView).setVisibility(View.VISIBLE);
                    // For example, "One$Two " becomes "One\nTwo": '$' turns into a newline, then
                    // trailing whitespace is trimmed.
                    textViews.get(currentView).setText(dirText.replace("$", "\n").trim());
                    currentView++;
                }
            }

        }
    }

    /**
     * Builds the three slot lists in layout order and then starts loading. The task needs the
     * lists to exist because onPostExecute indexes them.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = layoutInflater.inflate(R.layout.tab_news3, viewGroup, false);


        // Add order decides the index, so title1 must be added first to match text1 and
        // firstTitle.
        titleViews = new ArrayList<TextView>();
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

        textViews = new ArrayList<TextView>();
        // The cast throws ClassCastException if the layout declares these ids with a type other
        // than CharacterWrapTextView. The views are kept in a List of TextView, so onPostExecute
        // calls only TextView methods on them.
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


        // The ids use their own spellings, such as ninethTitle and thirtythTitle, which must match
        // the layout exactly.
        layouts = new ArrayList<RelativeLayout>();
        RelativeLayout firstTitle = (RelativeLayout) rootView.findViewById(R.id.firstTitle);
        RelativeLayout secondTitle = (RelativeLayout) rootView.findViewById(R.id.secondTitle);
        RelativeLayout thirdTitle = (RelativeLayout) rootView.findViewById(R.id.thirdTitle);
        RelativeLayout fourthTitle = (RelativeLayout) rootView.findViewById(R.id.fourthTitle);
        RelativeLayout fifthTitle = (RelativeLayout) rootView.findViewById(R.id.fifthTitle);
        RelativeLayout sixthTitle = (RelativeLayout) rootView.findViewById(R.id.sixthTitle);
        RelativeLayout seventhTitle = (RelativeLayout) rootView.findViewById(R.id.seventhTitle);
        RelativeLayout eighthTitle = (RelativeLayout) rootView.findViewById(R.id.eighthTitle);
        RelativeLayout ninethTitle = (RelativeLayout) rootView.findViewById(R.id.ninethTitle);
        RelativeLayout tenthTitle = (RelativeLayout) rootView.findViewById(R.id.tenthTitle);

        RelativeLayout eleventhTitle = (RelativeLayout) rootView.findViewById(R.id.eleventhTitle);
        RelativeLayout twelvethTitle = (RelativeLayout) rootView.findViewById(R.id.twelvethTitle);
        RelativeLayout thirteenthTitle = (RelativeLayout) rootView.findViewById(R.id.thirteenthTitle);
        RelativeLayout fourteenthTitle = (RelativeLayout) rootView.findViewById(R.id.fourteenthTitle);
        RelativeLayout fifteenthTitle = (RelativeLayout) rootView.findViewById(R.id.fifteenthTitle);
        RelativeLayout sixteenthTitle = (RelativeLayout) rootView.findViewById(R.id.sixteenthTitle);
        RelativeLayout seventeenthTitle = (RelativeLayout) rootView.findViewById(R.id.seventeenthTitle);
        RelativeLayout eighteenthTitle = (RelativeLayout) rootView.findViewById(R.id.eighteenthTitle);
        RelativeLayout nineteenthTitle = (RelativeLayout) rootView.findViewById(R.id.nineteenthTitle);
        RelativeLayout twentythTitle = (RelativeLayout) rootView.findViewById(R.id.twentythTitle);

        RelativeLayout twentyfirstTitle = (RelativeLayout) rootView.findViewById(R.id.twentyfirstTitle);
        RelativeLayout twentysecondTitle = (RelativeLayout) rootView.findViewById(R.id.twentysecondTitle);
        RelativeLayout twentythirdTitle = (RelativeLayout) rootView.findViewById(R.id.twentythirdTitle);
        RelativeLayout twentyfourthTitle = (RelativeLayout) rootView.findViewById(R.id.twentyfourthTitle);
        RelativeLayout twentyfifthTitle = (RelativeLayout) rootView.findViewById(R.id.twentyfifthTitle);
        RelativeLayout twentysixthTitle = (RelativeLayout) rootView.findViewById(R.id.twentysixthTitle);
        RelativeLayout twentyseventhTitle = (RelativeLayout) rootView.findViewById(R.id.twentyseventhTitle);
        RelativeLayout twentyeighthTitle = (RelativeLayout) rootView.findViewById(R.id.twentyeighthTitle);
        RelativeLayout twentyninethTitle = (RelativeLayout) rootView.findViewById(R.id.twentyninethTitle);
        RelativeLayout thirtythTitle = (RelativeLayout) rootView.findViewById(R.id.thirtythTitle);


        layouts.add(firstTitle);
        layouts.add(secondTitle);
        layouts.add(thirdTitle);
        layouts.add(fourthTitle);
        layouts.add(fifthTitle);
        layouts.add(sixthTitle);
        layouts.add(seventhTitle);
        layouts.add(eighthTitle);
        layouts.add(ninethTitle);
        layouts.add(tenthTitle);

        layouts.add(eleventhTitle);
        layouts.add(twelvethTitle);
        layouts.add(thirteenthTitle);
        layouts.add(fourteenthTitle);
        layouts.add(fifteenthTitle);
        layouts.add(sixteenthTitle);
        layouts.add(seventeenthTitle);
        layouts.add(eighteenthTitle);
        layouts.add(nineteenthTitle);
        layouts.add(twentythTitle);

        layouts.add(twentyfirstTitle);
        layouts.add(twentysecondTitle);
        layouts.add(twentythirdTitle);
        layouts.add(twentyfourthTitle);
        layouts.add(twentyfifthTitle);
        layouts.add(twentysixthTitle);
        layouts.add(twentyseventhTitle);
        layouts.add(twentyeighthTitle);
        layouts.add(twentyninethTitle);
        layouts.add(thirtythTitle);

        // A new task runs each time the view is created, because an AsyncTask instance can run
        // only once. It has no arguments, and the order of this call after the list building keeps
        // onPostExecute from seeing empty lists.
        new NewsLoadTask().execute();


        // Returned before loading finishes, so the slots first appear as the layout defines them,
        // then fill in when the task completes.
        return rootView;
    }

    /**
     * Only defers to the base class; no work happens here.
     */
    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
    }
}

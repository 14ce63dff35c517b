/*
 * Fills a news tab of up to thirty title and body slots from two '#'-separated text files.
 * onCreateView inflates tab_news3, collects the title rows, title labels and body labels into
 * three lists in slot order, and then starts LoadNewsTask. On a background thread the task reads
 * title.txt and text.txt from the news5 folder under the app's external data folder and splits
 * them into the titles and texts arrays. onPostExecute, on the UI thread, walks each array and
 * makes the matching slot visible with its text. The lists must be filled before the task runs,
 * because onPostExecute indexes them.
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

public class SixthTabFragment extends android.support.v4.app.Fragment {
    /**
     * Row containers for the title slots. Index i here belongs with index i of titleViews, and
     * onPostExecute shows both together.
     */
    ArrayList<RelativeLayout> titleLayouts;
    /**
     * Title labels, slot 1 at index 0 through slot 30 at index 29; their order must match
     * titleLayouts.
     */
    ArrayList<TextView> titleViews;
    /**
     * Body labels in the same slot order. They are shown apart from the title rows, using their
     * own index over texts.
     */
    ArrayList<TextView> textViews;

    /**
     * Written by LoadNewsTask on the background thread and read in onPostExecute. Each stays null
     * until its file has been read and split, and the null checks there rely on that.
     */
    String[] titles, texts;

    private View rootView;

    /**
     * Inflates the layout and gathers the slot views before starting the load, so the lists exist
     * when onPostExecute later indexes them. Each time the view is created, a new task starts and
     * reads both files again.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

        rootView = inflater.inflate(R.layout.tab_news3, container, false);

        // Each add keeps the slot number equal to the list index plus one; reordering these lines
        // would put titles in the wrong rows.
        titleViews = new ArrayList<TextView>();
        TextView titleView1 = (TextView) rootView.findViewById(R.id.title1);
        TextView titleView2 = (TextView) rootView.findViewById(R.id.title2);
        TextView titleView3 = (TextView) rootView.findViewById(R.id.title3);
        TextView titleView4 = (TextView) rootView.findViewById(R.id.title4);
        TextView titleView5 = (TextView) rootView.findViewById(R.id.title5);
        TextView titleView6 = (TextView) rootView.findViewById(R.id.title6);
        TextView titleView7 = (TextView) rootView.findViewById(R.id.title7);
        TextView titleView8 = (TextView) rootView.findViewById(R.id.title8);
        TextView titleView9 = (TextView) rootView.findViewById(R.id.title9);
        TextView titleView10 = (TextView) rootView.findViewById(R.id.title10);
        TextView titleView11 = (TextView) rootView.findViewById(R.id.title11);
        TextView titleView12 = (TextView) rootView.findViewById(R.id.title12);
        TextView titleView13 = (TextView) rootView.findViewById(R.id.title13);
        TextView titleView14 = (TextView) rootView.findViewById(R.id.title14);
        TextView titleView15 = (TextView) rootView.findViewById(R.id.title15);
        TextView titleView16 = (TextView) rootView.findViewById(R.id.title16);
        TextView titleView17 = (TextView) rootView.findViewById(R.id.title17);
        TextView titleView18 = (TextView) rootView.findViewById(R.id.title18);
        TextView titleView19 = (TextView) rootView.findViewById(R.id.title19);
        TextView titleView20 = (TextView) rootView.findViewById(R.id.title20);
        TextView titleView21 = (TextView) rootView.findViewById(R.id.title21);
        TextView titleView22 = (TextView) rootView.findViewById(R.id.title22);
        TextView titleView23 = (TextView) rootView.findViewById(R.id.title23);
        TextView titleView24 = (TextView) rootView.findViewById(R.id.title24);
        TextView titleView25 = (TextView) rootView.findViewById(R.id.title25);
        TextView titleView26 = (TextView) rootView.findViewById(R.id.title26);
        TextView titleView27 = (TextView) rootView.findViewById(R.id.title27);
        TextView titleView28 = (TextView) rootView.findViewById(R.id.title28);
        TextView titleView29 = (TextView) rootView.findViewById(R.id.title29);
        TextView titleView30 = (TextView) rootView.findViewById(R.id.title30);
        titleViews.add(titleView1);
        titleViews.add(titleView2);
        titleViews.add(titleView3);
        titleViews.add(titleView4);
        titleViews.add(titleView5);
        titleViews.add(titleView6);
        titleViews.add(titleView7);
        titleViews.add(titleView8);
        titleViews.add(titleView9);
        titleViews.add(titleView10);
        titleViews.add(titleView11);
        titleViews.add(titleView12);
        titleViews.add(titleView13);
        titleViews.add(titleView14);
        titleViews.add(titleView15);
        titleViews.add(titleView16);
        titleViews.add(titleView17);
        titleViews.add(titleView18);
        titleViews.add(titleView19);
        titleViews.add(titleView20);
        titleViews.add(titleView21);
        titleViews.add(titleView22);
        titleViews.add(titleView23);
        titleViews.add(titleView24);
        titleViews.add(titleView25);
        titleViews.add(titleView26);
        titleViews.add(titleView27);
        titleViews.add(titleView28);
        titleViews.add(titleView29);
        titleViews.add(titleView30);



        // The body views are looked up as CharacterWrapTextView but stored as TextView, since only
        // setText and setVisibility are called on them.
        textViews = new ArrayList<TextView>();
        CharacterWrapTextView textView1 = (CharacterWrapTextView) rootView.findViewById(R.id.text1);
        CharacterWrapTextView textView2 = (CharacterWrapTextView) rootView.findViewById(R.id.text2);
        CharacterWrapTextView textView3 = (CharacterWrapTextView) rootView.findViewById(R.id.text3);
        CharacterWrapTextView textView4 = (CharacterWrapTextView) rootView.findViewById(R.id.text4);
        CharacterWrapTextView textView5 = (CharacterWrapTextView) rootView.findViewById(R.id.text5);
        CharacterWrapTextView textView6 = (CharacterWrapTextView) rootView.findViewById(R.id.text6);
        CharacterWrapTextView textView7 = (CharacterWrapTextView) rootView.findViewById(R.id.text7);
        CharacterWrapTextView textView8 = (CharacterWrapTextView) rootView.findViewById(R.id.text8);
        CharacterWrapTextView textView9 = (CharacterWrapTextView) rootView.findViewById(R.id.text9);
        CharacterWrapTextView textView10 = (CharacterWrapTextView) rootView.findViewById(R.id.text10);
        CharacterWrapTextView textView11 = (CharacterWrapTextView) rootView.findViewById(R.id.text11);
        CharacterWrapTextView textView12 = (CharacterWrapTextView) rootView.findViewById(R.id.text12);
        CharacterWrapTextView textView13 = (CharacterWrapTextView) rootView.findViewById(R.id.text13);
        CharacterWrapTextView textView14 = (CharacterWrapTextView) rootView.findViewById(R.id.text14);
        CharacterWrapTextView textView15 = (CharacterWrapTextView) rootView.findViewById(R.id.text15);
        CharacterWrapTextView textView16 = (CharacterWrapTextView) rootView.findViewById(R.id.text16);
        CharacterWrapTextView textView17 = (CharacterWrapTextView) rootView.findViewById(R.id.text17);
        CharacterWrapTextView textView18 = (CharacterWrapTextView) rootView.findViewById(R.id.text18);
        CharacterWrapTextView textView19 = (CharacterWrapTextView) rootView.findViewById(R.id.text19);
        CharacterWrapTextView textView20 = (CharacterWrapTextView) rootView.findViewById(R.id.text20);
        CharacterWrapTextView textView21 = (CharacterWrapTextView) rootView.findViewById(R.id.text21);
        CharacterWrapTextView textView22 = (CharacterWrapTextView) rootView.findViewById(R.id.text22);
        CharacterWrapTextView textView23 = (CharacterWrapTextView) rootView.findViewById(R.id.text23);
        CharacterWrapTextView textView24 = (CharacterWrapTextView) rootView.findViewById(R.id.text24);
        CharacterWrapTextView textView25 = (CharacterWrapTextView) rootView.findViewById(R.id.text25);
        CharacterWrapTextView textView26 = (CharacterWrapTextView) rootView.findViewById(R.id.text26);
        CharacterWrapTextView textView27 = (CharacterWrapTextView) rootView.findViewById(R.id.text27);
        CharacterWrapTextView textView28 = (CharacterWrapTextView) rootView.findViewById(R.id.text28);
        CharacterWrapTextView textView29 = (CharacterWrapTextView) rootView.findViewById(R.id.text29);
        CharacterWrapTextView textView30 = (CharacterWrapTextView) rootView.findViewById(R.id.text30);
        textViews.add(textView1);
        textViews.add(textView2);
        textViews.add(textView3);
        textViews.add(textView4);
        textViews.add(textView5);
        textViews.add(textView6);
        textViews.add(textView7);
        textViews.add(textView8);
        textViews.add(textView9);
        textViews.add(textView10);
        textViews.add(textView11);
        textViews.add(textView12);
        textViews.add(textView13);
        textViews.add(textView14);
        textViews.add(textView15);
        textViews.add(textView16);
        textViews.add(textView17);
        textViews.add(textView18);
        textViews.add(textView19);
        textViews.add(textView20);
        textViews.add(textView21);
        textViews.add(textView22);
        textViews.add(textView23);
        textViews.add(textView24);
        textViews.add(textView25);
        textViews.add(textView26);
        textViews.add(textView27);
        textViews.add(textView28);
        textViews.add(textView29);
        textViews.add(textView30);



        // Containers are collected so a whole title row can be made visible, not just its label.
        // The ids use spelled-out ordinals, so slot 9 is ninethTitle and slot 30 is thirtythTitle.
        titleLayouts = new ArrayList<RelativeLayout>();
        RelativeLayout titleLayout1 = (RelativeLayout)rootView.findViewById(R.id.firstTitle);
        RelativeLayout titleLayout2 = (RelativeLayout) rootView.findViewById(R.id.secondTitle);
        RelativeLayout titleLayout3 = (RelativeLayout)rootView.findViewById(R.id.thirdTitle);
        RelativeLayout titleLayout4 = (RelativeLayout) rootView.findViewById(R.id.fourthTitle);
        RelativeLayout titleLayout5 = (RelativeLayout)rootView.findViewById(R.id.fifthTitle);
        RelativeLayout titleLayout6 = (RelativeLayout) rootView.findViewById(R.id.sixthTitle);
        RelativeLayout titleLayout7 = (RelativeLayout)rootView.findViewById(R.id.seventhTitle);
        RelativeLayout titleLayout8 = (RelativeLayout) rootView.findViewById(R.id.eighthTitle);
        RelativeLayout titleLayout9 = (RelativeLayout)rootView.findViewById(R.id.ninethTitle);
        RelativeLayout titleLayout10 = (RelativeLayout) rootView.findViewById(R.id.tenthTitle);
        RelativeLayout titleLayout11 = (RelativeLayout)rootView.findViewById(R.id.eleventhTitle);
        RelativeLayout titleLayout12 = (RelativeLayout) rootView.findViewById(R.id.twelvethTitle);
        RelativeLayout titleLayout13 = (RelativeLayout)rootView.findViewById(R.id.thirteenthTitle);
        RelativeLayout titleLayout14 = (RelativeLayout) rootView.findViewById(R.id.fourteenthTitle);
        RelativeLayout titleLayout15 = (RelativeLayout)rootView.findViewById(R.id.fifteenthTitle);
        RelativeLayout titleLayout16 = (RelativeLayout) rootView.findViewById(R.id.sixteenthTitle);
        RelativeLayout titleLayout17 = (RelativeLayout)rootView.findViewById(R.id.seventeenthTitle);
        RelativeLayout titleLayout18 = (RelativeLayout) rootView.findViewById(R.id.eighteenthTitle);
        RelativeLayout titleLayout19 = (RelativeLayout)rootView.findViewById(R.id.nineteenthTitle);
        RelativeLayout titleLayout20 = (RelativeLayout) rootView.findViewById(R.id.twentythTitle);
        RelativeLayout titleLayout21 = (RelativeLayout)rootView.findViewById(R.id.twentyfirstTitle);
        RelativeLayout titleLayout22 = (RelativeLayout) rootView.findViewById(R.id.twentysecondTitle);
        RelativeLayout titleLayout23 = (RelativeLayout)rootView.findViewById(R.id.twentythirdTitle);
        RelativeLayout titleLayout24 = (RelativeLayout) rootView.findViewById(R.id.twentyfourthTitle);
        RelativeLayout titleLayout25 = (RelativeLayout)rootView.findViewById(R.id.twentyfifthTitle);
        RelativeLayout titleLayout26 = (RelativeLayout) rootView.findViewById(R.id.twentysixthTitle);
        RelativeLayout titleLayout27 = (RelativeLayout)rootView.findViewById(R.id.twentyseventhTitle);
        RelativeLayout titleLayout28 = (RelativeLayout) rootView.findViewById(R.id.twentyeighthTitle);
        RelativeLayout titleLayout29 = (RelativeLayout)rootView.findViewById(R.id.twentyninethTitle);
        RelativeLayout titleLayout30 = (RelativeLayout) rootView.findViewById(R.id.thirtythTitle);
        titleLayouts.add(titleLayout1);
        titleLayouts.add(titleLayout2);
        titleLayouts.add(titleLayout3);
        titleLayouts.add(titleLayout4);
        titleLayouts.add(titleLayout5);
        titleLayouts.add(titleLayout6);
        titleLayouts.add(titleLayout7);
        titleLayouts.add(titleLayout8);
        titleLayouts.add(titleLayout9);
        titleLayouts.add(titleLayout10);
        titleLayouts.add(titleLayout11);
        titleLayouts.add(titleLayout12);
        titleLayouts.add(titleLayout13);
        titleLayouts.add(titleLayout14);
        titleLayouts.add(titleLayout15);
        titleLayouts.add(titleLayout16);
        titleLayouts.add(titleLayout17);
        titleLayouts.add(titleLayout18);
        titleLayouts.add(titleLayout19);
        titleLayouts.add(titleLayout20);
        titleLayouts.add(titleLayout21);
        titleLayouts.add(titleLayout22);
        titleLayouts.add(titleLayout23);
        titleLayouts.add(titleLayout24);
        titleLayouts.add(titleLayout25);
        titleLayouts.add(titleLayout26);
        titleLayouts.add(titleLayout27);
        titleLayouts.add(titleLayout28);
        titleLayouts.add(titleLayout29);
        titleLayouts.add(titleLayout30);

        // Runs the file reads off the UI thread and must come after the three lists are built. No
        // parameters are passed, and doInBackground does not read params.
        new LoadNewsTask().execute();

        return rootView;
    }

    /**
     * Only defers to the base class; all setup happens in onCreateView.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    /**
     * Inner, non-static task, so it can write the fragment's titles and texts fields and reach its
     * view lists in onPostExecute.
     */
    public class LoadNewsTask extends AsyncTask<String, Void, Integer> {
        /**
         * Nothing is prepared before loading, and the slots keep their layout state until
         * onPostExecute runs.
         */
        @Override
        protected void onPreExecute() {
        }

        /**
         * Reads title.txt, then text.txt, each joined into one string with line breaks dropped and
         * then split on '#'. Any IOException ends the reads at that point: if title.txt fails,
         * text.txt is not read either, and both arrays keep their earlier values. The returned
         * result is 0 on every path, and onPostExecute does not use it.
         */
        @Override
        protected Integer doInBackground(String... params) {

            int result = 0;
            String text = "";
            String line = "";

            BufferedReader reader;
            FileInputStream fileInputStream;

            try {
                File Root = Environment.getExternalStorageDirectory();
                // Example path: <external
                // storage>/Android/data/com.jalsarix.knoc/<GetNewJoobo.fileName>/news5/title.txt.
                String path = Root.getAbsolutePath()
                        + File.separator + "Android" + File.separator + "data" + File.separator + "com.jalsarix.knoc" + File.separator + GetNewJoobo.fileName
                        + File.separator + "news5" + File.separator + "title.txt";

                // FileInputStream throws FileNotFoundException, an IOException, when the folder or
                // file does not exist, and control jumps straight to the catch.
                fileInputStream = new FileInputStream(path);

                // Decodes with the platform default charset, which is UTF-8 on Android, so a UTF-8
                // byte order mark reaches the text as U+FEFF.
                reader = new BufferedReader(new InputStreamReader(fileInputStream));
                // readLine strips the line terminators, so the lines are joined directly: 'A' and
                // 'B#C' on two lines become 'AB#C'. Entries must therefore be separated by '#',
                // even when they sit on separate lines.
                while ((line = reader.readLine()) != null) {
                    text = text + line;
                }
                text += "";
                // strip the byte order mark; entries are separated by '#'
                text = text.replace("\uFEFF", "");
                // String.split drops trailing empty strings, so 'One#Two#' gives two titles. An
                // empty file gives one empty title, which still reveals slot 1.
                titles = text.split("#");
                // Reset before the second file, so the body content is not appended to the title
                // content.
                text = "";
                line = "";

                // Same folder as above; text.txt holds the bodies in '#'-separated order.
                Root = Environment.getExternalStorageDirectory();
                path = Root.getAbsolutePath()
                        + File.separator + "Android" + File.separator + "data" + File.separator + "com.jalsarix.knoc" + File.separator + GetNewJoobo.fileName
                        + File.separator + "news5" + File.separator + "text.txt";

                fileInputStream = new FileInputStream(path);

                reader = new BufferedReader(new InputStreamReader(fileInputStream));
                while ((line = reader.readLine()) != null) {
                    text = text + line;
                }

                text += "";
                text = text.replace("\uFEFF", "");
                // Entry i is shown in body slot i. It lines up with title i only when both files
                // list their entries in the same count and order.
                texts = text.split("#");
                result = 0;
            } catch (IOException e) {
            }

            return result;
        }

        /**
         * Runs on the UI thread after doInBackground returns. Titles and bodies are shown by
         * separate loops, so if one file has more entries than the other, the extra slots show
         * only that kind. Slots beyond the entry count are not touched here.
         */
        @Override
        protected void onPostExecute(Integer integer) {
            int i =0 ;
            // Null means title.txt was never read and split, so no title row is made visible.
            if (titles != null) {
                for(String title : titles){
                    if (i == titleLayouts.size()) break; // 30 slots; later entries are not shown
                    titleLayouts.get(i).setVisibility(View.VISIBLE);
                    // trim removes whitespace left around the separators: 'A # B' splits into 'A '
                    // and ' B', which are shown as 'A' and 'B'.
                    titleViews.get(i).setText(title.trim());
                    i++;
                }
            }
            // Reset so body slots start at index 0, however many titles were shown.
            i = 0;
            // Null means text.txt was not read, which also happens whenever title.txt failed
            // first.
            if (texts != null) {
                // '$' marks a line break in the stored text
                for(String text : texts){
                    if (i == textViews.size()) break; // 30 slots; later entries are not shown
                    textViews.get(i).setVisibility(View.VISIBLE);
                    // The replace runs before trim, so a '$' at either end becomes a newline that
                    // trim then removes. For example, 'One$Two$' is shown as 'One', a line break,
                    // and 'Two'.
                    textViews.get(i).setText(text.replace("$", "\n").trim());
                    i++;
                }
            }

        }
    }

}

/*
 * Shows up to 30 title and body pairs read from two text files on external storage. onCreateView
 * inflates a fixed layout and collects three lists of views (title containers, title text views
 * and body text views), so that index i in each list is the same slot. It then starts TitleLoader.
 * TitleLoader's doInBackground reads title.txt and text.txt from a folder named by
 * GetNewJoobo2.currentDate, splits each file on '#', and stores the pieces in the titles and texts
 * fields. onPostExecute then runs on the main thread and fills slot i with entry i. The view lists
 * must be filled before the task starts, because onPostExecute reads them.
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

public class StudyFragment extends Fragment{
    /**
     * Body entries from text.txt, split on '#'. Stays null until the loader has read that file,
     * and stays null if reading fails.
     */
    String texts[];
    /**
     * Title entries from title.txt, split on '#'. Null until the loader reads the file, and null
     * if any read fails.
     */
    String titles[];
    /**
     * Body views in slot order. Entry i of texts goes to index i.
     */
    ArrayList<TextView> textViews;
    ArrayList<TextView> titleViews;
    /**
     * Containers around each title. The one at index i is made visible when titles has an entry i,
     * and it shares its index with titleViews.
     */
    ArrayList<RelativeLayout> titleLayouts;
    private View rootView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false for attachToRoot returns the view unattached, so the fragment itself adds
        // it to container.
        rootView = inflater.inflate(R.layout.tab_offer, container, false);
        titleViews = new ArrayList<>();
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
        // The order of these adds sets the slot index: title1 is slot 0 and title30 is slot 29. A
        // null from findViewById is added as it is and would fail only when its slot is filled.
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
        textViews = new ArrayList<>();
        // Each cast throws ClassCastException if the view with that id is not a
        // CharacterWrapTextView. Later code uses the views only through TextView methods.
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
        titleLayouts = new ArrayList<>();
        // The ids are used with their spellings as they stand. These layouts are added in the same
        // order as the title views, so index i matches across all three lists.
        RelativeLayout first = (RelativeLayout) rootView.findViewById(R.id.firstTitle);
        RelativeLayout second = (RelativeLayout) rootView.findViewById(R.id.secondTitle);
        RelativeLayout third = (RelativeLayout) rootView.findViewById(R.id.thirdTitle);
        RelativeLayout fourth= (RelativeLayout) rootView.findViewById(R.id.fourthTitle);
        RelativeLayout fifth = (RelativeLayout) rootView.findViewById(R.id.fifthTitle);
        RelativeLayout sixth = (RelativeLayout) rootView.findViewById(R.id.sixthTitle);
        RelativeLayout seven = (RelativeLayout) rootView.findViewById(R.id.seventhTitle);
        RelativeLayout eight = (RelativeLayout) rootView.findViewById(R.id.eighthTitle);
        RelativeLayout nine = (RelativeLayout) rootView.findViewById(R.id.ninethTitle);
        RelativeLayout tenth = (RelativeLayout) rootView.findViewById(R.id.tenthTitle);
        RelativeLayout eleventh = (RelativeLayout) rootView.findViewById(R.id.eleventhTitle);
        RelativeLayout twelveth = (RelativeLayout) rootView.findViewById(R.id.twelvethTitle);
        RelativeLayout thirteenth = (RelativeLayout) rootView.findViewById(R.id.thirteenthTitle);
        RelativeLayout fourteenth = (RelativeLayout) rootView.findViewById(R.id.fourteenthTitle);
        RelativeLayout fifteenth = (RelativeLayout) rootView.findViewById(R.id.fifteenthTitle);
        RelativeLayout sixteenth = (RelativeLayout) rootView.findViewById(R.id.sixteenthTitle);
        RelativeLayout seventeenth = (RelativeLayout) rootView.findViewById(R.id.seventeenthTitle);
        RelativeLayout eighteenth = (RelativeLayout) rootView.findViewById(R.id.eighteenthTitle);
        RelativeLayout nineteenth = (RelativeLayout) rootView.findViewById(R.id.nineteenthTitle);
        RelativeLayout twenty = (RelativeLayout) rootView.findViewById(R.id.twentythTitle);
        RelativeLayout twentyfirst = (RelativeLayout) rootView.findViewById(R.id.twentyfirstTitle);
        RelativeLayout twentysecond = (RelativeLayout) rootView.findViewById(R.id.twentysecondTitle);
        RelativeLayout twentythird = (RelativeLayout) rootView.findViewById(R.id.twentythirdTitle);
        RelativeLayout twentyfourth = (RelativeLayout) rootView.findViewById(R.id.twentyfourthTitle);
        RelativeLayout twentyfifth = (RelativeLayout) rootView.findViewById(R.id.twentyfifthTitle);
        RelativeLayout twentysixth = (RelativeLayout) rootView.findViewById(R.id.twentysixthTitle);
        RelativeLayout twentyseventh = (RelativeLayout) rootView.findViewById(R.id.twentyseventhTitle);
        RelativeLayout twentyeighth = (RelativeLayout) rootView.findViewById(R.id.twentyeighthTitle);
        RelativeLayout twentyninth = (RelativeLayout) rootView.findViewById(R.id.twentyninethTitle);
        RelativeLayout thirtyth = (RelativeLayout) rootView.findViewById(R.id.thirtythTitle);
        titleLayouts.add(first);
        titleLayouts.add(second);
        titleLayouts.add(third);
        titleLayouts.add(fourth);
        titleLayouts.add(fifth);
        titleLayouts.add(sixth);
        titleLayouts.add(seven);
        titleLayouts.add(eight);
        titleLayouts.add(nine);
        titleLayouts.add(tenth);
        titleLayouts.add(eleventh);
        titleLayouts.add(twelveth);
        titleLayouts.add(thirteenth);
        titleLayouts.add(fourteenth);
        titleLayouts.add(fifteenth);
        titleLayouts.add(sixteenth);
        titleLayouts.add(seventeenth);
        titleLayouts.add(eighteenth);
        titleLayouts.add(nineteenth);
        titleLayouts.add(twenty);
        titleLayouts.add(twentyfirst);
        titleLayouts.add(twentysecond);
        titleLayouts.add(twentythird);
        titleLayouts.add(twentyfourth);
        titleLayouts.add(twentyfifth);
        titleLayouts.add(twentysixth);
        titleLayouts.add(twentyseventh);
        titleLayouts.add(twentyeighth);
        titleLayouts.add(twentyninth);
        titleLayouts.add(thirtyth);
        // Started only after all three lists are complete, because onPostExecute indexes into
        // them. A new task runs each time the view is created.
        TitleLoader titleLoader = new TitleLoader();
        titleLoader.execute();
        return rootView;
    }
    /**
     * A non-static inner class, so it writes directly into the fragment's titles and texts fields.
     * Its String parameters are never read.
     */
    public class TitleLoader extends AsyncTask<String, Void, Integer> {
        /**
         * Does no extra work before the background step.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected Integer doInBackground(String... strings) {
            // Collects the whole of title.txt as one string.
            String str = "";
            try {
                String root = Environment.getExternalStorageDirectory().getAbsolutePath();
                // Builds the path <external storage
                // root>/Android/data/com.jalsarix.knoc/<GetNewJoobo2.currentDate>/news2/title.txt.
                // The static field is read when the task runs, not when the fragment is created.
                String fullPath = root + File.separator + "Android" + File.separator + "data" + File.separator + "com.jalsarix.knoc" + File.separator + GetNewJoobo2.currentDate + File.separator + "news2" + File.separator + "title.txt";
                FileInputStream inputStream = new FileInputStream(fullPath);
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                String line = "";
                // readLine drops line terminators, so lines are joined with nothing between them.
                // For example, "A#B" then "C" becomes "A#BC", which gives the titles "A" and "BC".
                // Only '#' separates entries.
                while ((line = reader.readLine())!= null){
                    str += line;
                }
                // Strips any U+FEFF byte order mark before splitting. split drops trailing empty
                // pieces, so "A##B#" gives ["A", "", "B"]. An empty file gives one empty entry,
                // which still makes slot 0 visible.
                titles = str.replace("\uFEFF", "").split("#");
                String textStr = "";
                // Uses the same folder as the titles, reading text.txt.
                String textPath = root + File.separator + "Android" + File.separator + "data" + File.separator + "com.jalsarix.knoc" + File.separator + GetNewJoobo2.currentDate + File.separator + "news2" + File.separator + "text.txt";
                // If title.txt could not be opened, control has already jumped to the catch block
                // and this line never runs, so both arrays stay null. If only this file is
                // missing, titles is already set and texts stays null.
                FileInputStream textStream = new FileInputStream(textPath);
                BufferedReader textReader = new BufferedReader(new InputStreamReader(textStream));
                // Reuses line from the title loop, which is null at this point and gets
                // overwritten by the first read.
                while ((line = textReader.readLine()) != null) {
                    textStr += line;
                }
                // Splits the same way as the titles, so a '#' in the file always starts a new body
                // entry.
                texts = textStr.replace("\uFEFF", "").split("#");
            }catch(IOException e){

            }
            // The returned value is passed to onPostExecute, which does not use it.
            return 0;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            // Runs on the main thread after doInBackground returns, so it sees the fields that the
            // background thread set. Slots with no matching entry are left with whatever
            // visibility the layout gives them.
            int i =0;
            // Entry i goes to slot i, so only the first 30 entries of each file, the size of each
            // view list, are shown. Titles and texts are counted separately and need not match in
            // number. A file that could not be read shows nothing.
            for (String s: titles == null ? new String[0] : titles){
                // Stops when the entries outrun the 30 slots, since get(i) would throw past the
                // end of the list.
                if (i == titleLayouts.size()) break;
                titleLayouts.get(i).setVisibility(View.VISIBLE);
                // Trimming removes any whitespace left around the '#' separators.
                titleViews.get(i).setText(s.trim());
                i++;
            }
            int i1 =0;
            for (String s: texts == null ? new String[0] : texts){
                if (i1 == textViews.size()) break;
                // Body views have no separate container, so the text view itself is made visible.
                textViews.get(i1).setVisibility(View.VISIBLE);
                // '$' marks a line break inside a body entry: "one$two" is shown as two lines.
                // Trimming happens after the replacement, so a leading or trailing '$' adds no
                // blank line.
                textViews.get(i1).setText(s.replace("$", "\n").trim());
                i1++;
            }
        }
    }
    /**
     * Only calls the superclass. All view lookup happens in onCreateView.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}

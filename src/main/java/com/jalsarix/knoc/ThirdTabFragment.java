/*
 * Shows up to 30 title-and-text entries read from two '#'-separated files on external storage.
 * onCreateView inflates the layout, collects the 30 title rows, title views and text views into
 * three lists in slot order, and starts LoadOfferTask. The task reads title.txt and text.txt off
 * the main thread into the titles and texts arrays. Its onPostExecute then walks those arrays on
 * the main thread, making one slot visible per entry and filling it. Entry k of each file lands in
 * slot k+1, so the two files are paired only by position.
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
 * Fragment for one tab; the views it finds and the arrays its task loads are shared with the inner
 * LoadOfferTask through the fields below.
 */
public class ThirdTabFragment extends Fragment {
    /**
     * Builds the three lists before the task starts, so onPostExecute always finds them filled.
     * Each new view starts a new load, and a later run replaces the lists.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to container
        // itself.
        rootView = inflater.inflate(R.layout.tab_offer, container, false);
        titleViews = new ArrayList<TextView>();

        // The thirty title views are looked up by id, one per slot, in ascending number order.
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

        // The order of these adds defines the slot index: titleViews.get(0) is title1 and
        // titleViews.get(29) is title30. onPostExecute relies on this order.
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

        // textViews holds the body text view for each slot, in the same index order as titleViews
        // and titleLayouts.
        textViews = new ArrayList<TextView>();

        // Each of these is stored in an ArrayList of TextView, so CharacterWrapTextView must be a
        // TextView subclass. The cast fails at runtime if the layout declares another view type
        // for these ids.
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

        // As with the titles, the add order fixes the index: textViews.get(0) is text1.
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

        // titleLayouts holds the row that contains each title; onPostExecute makes a row visible
        // only when its slot gets a title.
        titleLayouts = new ArrayList<RelativeLayout>();
        // The ids here follow spelled-out ordinals (firstTitle, secondTitle, …) rather than
        // numbers, but are added below in the same slot order as title1 to title30.
        RelativeLayout titleLayout1 = (RelativeLayout) rootView.findViewById(R.id.firstTitle);
        RelativeLayout titleLayout2 = (RelativeLayout) rootView.findViewById(R.id.secondTitle);
        RelativeLayout titleLayout3 = (RelativeLayout) rootView.findViewById(R.id.thirdTitle);
        RelativeLayout titleLayout4 = (RelativeLayout) rootView.findViewById(R.id.fourthTitle);
        RelativeLayout titleLayout5 = (RelativeLayout) rootView.findViewById(R.id.fifthTitle);
        RelativeLayout titleLayout6 = (RelativeLayout) rootView.findViewById(R.id.sixthTitle);
        RelativeLayout titleLayout7 = (RelativeLayout) rootView.findViewById(R.id.seventhTitle);
        RelativeLayout titleLayout8 = (RelativeLayout) rootView.findViewById(R.id.eighthTitle);
        RelativeLayout titleLayout9 = (RelativeLayout) rootView.findViewById(R.id.ninethTitle);
        RelativeLayout titleLayout10 = (RelativeLayout) rootView.findViewById(R.id.tenthTitle);
        RelativeLayout titleLayout11 = (RelativeLayout) rootView.findViewById(R.id.eleventhTitle);
        RelativeLayout titleLayout12 = (RelativeLayout) rootView.findViewById(R.id.twelvethTitle);
        RelativeLayout titleLayout13 = (RelativeLayout) rootView.findViewById(R.id.thirteenthTitle);
        RelativeLayout titleLayout14 = (RelativeLayout) rootView.findViewById(R.id.fourteenthTitle);
        RelativeLayout titleLayout15 = (RelativeLayout) rootView.findViewById(R.id.fifteenthTitle);
        RelativeLayout titleLayout16 = (RelativeLayout) rootView.findViewById(R.id.sixteenthTitle);
        RelativeLayout titleLayout17 = (RelativeLayout) rootView.findViewById(R.id.seventeenthTitle);
        RelativeLayout titleLayout18 = (RelativeLayout) rootView.findViewById(R.id.eighteenthTitle);
        RelativeLayout titleLayout19 = (RelativeLayout) rootView.findViewById(R.id.nineteenthTitle);
        RelativeLayout titleLayout20 = (RelativeLayout) rootView.findViewById(R.id.twentythTitle);
        RelativeLayout titleLayout21 = (RelativeLayout) rootView.findViewById(R.id.twentyfirstTitle);
        RelativeLayout titleLayout22 = (RelativeLayout) rootView.findViewById(R.id.twentysecondTitle);
        RelativeLayout titleLayout23 = (RelativeLayout) rootView.findViewById(R.id.twentythirdTitle);
        RelativeLayout titleLayout24 = (RelativeLayout) rootView.findViewById(R.id.twentyfourthTitle);
        RelativeLayout titleLayout25 = (RelativeLayout) rootView.findViewById(R.id.twentyfifthTitle);
        RelativeLayout titleLayout26 = (RelativeLayout) rootView.findViewById(R.id.twentysixthTitle);
        RelativeLayout titleLayout27 = (RelativeLayout) rootView.findViewById(R.id.twentyseventhTitle);
        RelativeLayout titleLayout28 = (RelativeLayout) rootView.findViewById(R.id.twentyeighthTitle);
        RelativeLayout titleLayout29 = (RelativeLayout) rootView.findViewById(R.id.twentyninethTitle);
        RelativeLayout titleLayout30 = (RelativeLayout) rootView.findViewById(R.id.thirtythTitle);

        // Index k here must stay matched with index k in titleViews, since onPostExecute shows
        // titleLayouts.get(i) and fills titleViews.get(i) together.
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

        // Started only after all three lists are complete; file reading happens in doInBackground,
        // away from the main thread.
        new LoadOfferTask().execute();

        // Returned at once; the slots are filled later when the task finishes.
        return rootView;
    }

    /**
     * Only delegates to the superclass; no setup happens here.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Entries split from title.txt and text.txt. They stay null until doInBackground sets them,
     * and onPostExecute skips a null array.
     */
    String[] titles;
    String[] texts;
    /**
     * Three parallel lists of 30 views each, indexed by slot from 0 to 29.
     */
    ArrayList<TextView> titleViews;
    ArrayList<TextView> textViews;
    ArrayList<RelativeLayout> titleLayouts;
    /**
     * Kept so onCreateView can look up views; the task itself does not use it.
     */
    private View rootView;

    /**
     * Takes no real input (the String parameters are ignored) and publishes no progress. Its
     * Integer result is always 0, so onPostExecute reads only the titles and texts fields.
     */
    public class LoadOfferTask extends AsyncTask<String, Void, Integer> {

        /**
         * Nothing needs to happen on the main thread before loading starts.
         */
        @Override
        protected void onPreExecute() {
        }

        /**
         * Reads both files on a background thread and splits each on '#'. The files are read one
         * after the other inside a single try block. If title.txt cannot be opened or read, the
         * IOException skips text.txt too, and both arrays keep their earlier values. If only
         * text.txt fails, titles is set and texts is not.
         */
        @Override
        protected Integer doInBackground(String... string) {
            // Never changed below, so the task always returns 0.
            Integer result = 0;
            try {
                // The path is <external
                // storage>/Android/data/com.jalsarix.knoc/<GetNewJoobo.fileName>/news2/title.txt,
                // and text.txt sits in the same folder.
                String baseTitlePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android" + File.separator + "data" + File.separator + "com.jalsarix.knoc" + File.separator + GetNewJoobo.fileName + File.separator + "news2" + File.separator + "title.txt";
                String pathTitle = baseTitlePath;
                // Throws FileNotFoundException, an IOException, when the file is missing, which
                // sends control to the catch block below.
                FileInputStream istrTitle = new FileInputStream(pathTitle);
                BufferedReader reader1 = new BufferedReader(new InputStreamReader(istrTitle));
                String line = "";
                String str_values = "";

                // readLine drops line terminators and the lines are joined with nothing in
                // between, so line breaks in the file vanish. For example, "Sale#" on one line and
                // "New" on the next becomes "Sale#New". Line breaks inside an entry are therefore
                // written as '$' in text.txt.
                while ((line = reader1.readLine()) != null) {
                    str_values = str_values + line;
                }

                // Entries are separated by '#'; the BOM is stripped first
                str_values = str_values.replace("\uFEFF", "");
                // split drops trailing empty strings. So "Sale#New stock#" gives two entries,
                // ["Sale", "New stock"], but an empty file gives one empty entry, which still
                // opens slot 1 with blank text.
                titles = str_values.split("#");

                // Same folder as title.txt, built the same way; only the file name differs.
                String baseTextPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android" + File.separator + "data" + File.separator + "com.jalsarix.knoc" + File.separator + GetNewJoobo.fileName + File.separator + "news2" + File.separator + "text.txt";
                String pathText = baseTextPath;
                FileInputStream istrText = new FileInputStream(pathText);
                BufferedReader reader = new BufferedReader(new InputStreamReader(istrText));
                String strq = "";
                String str_valuesq = "";

                // Joined in the same way as the titles, so '#' separators and '$' markers are what
                // carry the structure.
                while ((strq = reader.readLine()) != null) {
                    str_valuesq = str_valuesq + strq;
                }
                str_valuesq = str_valuesq.replace("\uFEFF", "");
                // Counted on its own, so texts can have a different length from titles; the two
                // arrays are matched only by index.
                texts = str_valuesq.split("#");


            } catch (IOException e) {
            }
            // Returned in both the success and the failure case; failure shows up only as
            // unchanged arrays.
            return result;
        }

        /**
         * Runs on the main thread once doInBackground returns, so touching the views here is
         * allowed.
         */
        @Override
        protected void onPostExecute(Integer result) {
            // Null here means title.txt was never read successfully on this fragment.
            if (titles != null) {
                int i = 0;
                // The index i follows file order and stays below 30, the number of slots built
                // in onCreateView, so entries past the 30th are not shown.
                for (String string : titles) {
                    // Stops when every slot is in use; in the other case the loop ends when titles
                    // runs out, and the remaining slots keep their layout visibility.
                    if (i == titleLayouts.size()) break;
                    // The whole title row is shown, not only the title view, so slots without a
                    // title keep the visibility set in the layout.
                    titleLayouts.get(i).setVisibility(View.VISIBLE);
                    // trim removes spaces around the separators, so "Sale # New" gives "Sale" and
                    // "New".
                    titleViews.get(i).setText(string.trim());
                    i++;
                }
            }

            // Handled on its own, so a text can appear in a slot whose title row stays hidden if
            // text.txt has more entries than title.txt.
            if (texts != null) {
                int q = 0;
                for (String string : texts) {
                    // The same 30-slot limit as the titles, taken from the list size rather than a
                    // fixed number.
                    if (q == textViews.size()) break;
                    textViews.get(q).setVisibility(View.VISIBLE);
                    // '$' marks a line break in the text file
                    textViews.get(q).setText(string.replace("$", "\n").trim());
                    // For example, "Line one$Line two#Other" fills text1 with "Line one" and "Line
                    // two" on two lines, and text2 with "Other".
                    q++;
                }
            }
        }
    }


}

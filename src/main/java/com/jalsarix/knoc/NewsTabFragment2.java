/*
 * Shows up to 30 news entries, each a title and a text, read from two '#'-separated files in a
 * date-named folder on external storage. onCreateView inflates the layout and collects 30 title
 * rows, 30 title views and 30 text views into lists whose index order matches the numbering of
 * their ids. It then starts a TitleLoader, which reads both files on a background thread into
 * titleLines and textLines. On the UI thread, onPostExecute fills the views by position and makes
 * them visible. The lists must be complete before the loader starts, because onPostExecute indexes
 * into them.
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

public class NewsTabFragment2 extends Fragment {

    private View rootView;
    /**
     * titleLayouts and titleViews share indices: entry i of the split title file goes to row i and
     * title view i.
     */
    ArrayList<RelativeLayout> titleLayouts;
    /**
     * Both arrays are written by the background task and read in onPostExecute; each stays null
     * while its file has not been read.
     */
    String[] titleLines;
    String[] textLines;
    ArrayList<TextView> titleViews;
    ArrayList<TextView> textViews;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        rootView = inflater.inflate(R.layout.tab_news2, container,
                false);

        // The order of the add calls sets the index, so titleN ends up at index N-1.
        titleViews = new ArrayList<TextView>();
        TextView t1 = (TextView) rootView.findViewById(R.id.title1);
        TextView t2 = (TextView) rootView.findViewById(R.id.title2);
        TextView t3 = (TextView) rootView.findViewById(R.id.title3);
        TextView t4 = (TextView) rootView.findViewById(R.id.title4);
        TextView t5 = (TextView) rootView.findViewById(R.id.title5);
        TextView t6 = (TextView) rootView.findViewById(R.id.title6);
        TextView t7 = (TextView) rootView.findViewById(R.id.title7);
        TextView t8 = (TextView) rootView.findViewById(R.id.title8);
        TextView t9 = (TextView) rootView.findViewById(R.id.title9);
        TextView t10 = (TextView) rootView.findViewById(R.id.title10);
        TextView t11 = (TextView) rootView.findViewById(R.id.title11);
        TextView t12 = (TextView) rootView.findViewById(R.id.title12);
        TextView t13 = (TextView) rootView.findViewById(R.id.title13);
        TextView t14 = (TextView) rootView.findViewById(R.id.title14);
        TextView t15 = (TextView) rootView.findViewById(R.id.title15);
        TextView t16 = (TextView) rootView.findViewById(R.id.title16);
        TextView t17 = (TextView) rootView.findViewById(R.id.title17);
        TextView t18 = (TextView) rootView.findViewById(R.id.title18);
        TextView t19 = (TextView) rootView.findViewById(R.id.title19);
        TextView t20 = (TextView) rootView.findViewById(R.id.title20);
        TextView t21 = (TextView) rootView.findViewById(R.id.title21);
        TextView t22 = (TextView) rootView.findViewById(R.id.title22);
        TextView t23 = (TextView) rootView.findViewById(R.id.title23);
        TextView t24 = (TextView) rootView.findViewById(R.id.title24);
        TextView t25 = (TextView) rootView.findViewById(R.id.title25);
        TextView t26 = (TextView) rootView.findViewById(R.id.title26);
        TextView t27 = (TextView) rootView.findViewById(R.id.title27);
        TextView t28 = (TextView) rootView.findViewById(R.id.title28);
        TextView t29 = (TextView) rootView.findViewById(R.id.title29);
        TextView t30 = (TextView) rootView.findViewById(R.id.title30);

        titleViews.add(t1);
        titleViews.add(t2);
        titleViews.add(t3);
        titleViews.add(t4);
        titleViews.add(t5);
        titleViews.add(t6);
        titleViews.add(t7);
        titleViews.add(t8);
        titleViews.add(t9);
        titleViews.add(t10);
        titleViews.add(t11);
        titleViews.add(t12);
        titleViews.add(t13);
        titleViews.add(t14);
        titleViews.add(t15);
        titleViews.add(t16);
        titleViews.add(t17);
        titleViews.add(t18);
        titleViews.add(t19);
        titleViews.add(t20);
        titleViews.add(t21);
        titleViews.add(t22);
        titleViews.add(t23);
        titleViews.add(t24);
        titleViews.add(t25);
        titleViews.add(t26);
        titleViews.add(t27);
        titleViews.add(t28);
        titleViews.add(t29);
        titleViews.add(t30);

        textViews = new ArrayList<TextView>();
        // The layout must declare text1 to text30 with this class, or the cast throws
        // ClassCastException; the list keeps them as plain TextView, since only setText and
        // setVisibility are used on them.
        CharacterWrapTextView t1t = (CharacterWrapTextView) rootView.findViewById(R.id.text1);
        CharacterWrapTextView t2t = (CharacterWrapTextView) rootView.findViewById(R.id.text2);
        CharacterWrapTextView t3t = (CharacterWrapTextView) rootView.findViewById(R.id.text3);
        CharacterWrapTextView t4t = (CharacterWrapTextView) rootView.findViewById(R.id.text4);
        CharacterWrapTextView t5t = (CharacterWrapTextView) rootView.findViewById(R.id.text5);
        CharacterWrapTextView t6t = (CharacterWrapTextView) rootView.findViewById(R.id.text6);
        CharacterWrapTextView t7t = (CharacterWrapTextView) rootView.findViewById(R.id.text7);
        CharacterWrapTextView t8t = (CharacterWrapTextView) rootView.findViewById(R.id.text8);
        CharacterWrapTextView t9t = (CharacterWrapTextView) rootView.findViewById(R.id.text9);
        CharacterWrapTextView t10t = (CharacterWrapTextView) rootView.findViewById(R.id.text10);
        CharacterWrapTextView t11t = (CharacterWrapTextView) rootView.findViewById(R.id.text11);
        CharacterWrapTextView t12t = (CharacterWrapTextView) rootView.findViewById(R.id.text12);
        CharacterWrapTextView t13t = (CharacterWrapTextView) rootView.findViewById(R.id.text13);
        CharacterWrapTextView t14t = (CharacterWrapTextView) rootView.findViewById(R.id.text14);
        CharacterWrapTextView t15t = (CharacterWrapTextView) rootView.findViewById(R.id.text15);
        CharacterWrapTextView t16t = (CharacterWrapTextView) rootView.findViewById(R.id.text16);
        CharacterWrapTextView t17t = (CharacterWrapTextView) rootView.findViewById(R.id.text17);
        CharacterWrapTextView t18t = (CharacterWrapTextView) rootView.findViewById(R.id.text18);
        CharacterWrapTextView t19t = (CharacterWrapTextView) rootView.findViewById(R.id.text19);
        CharacterWrapTextView t20t = (CharacterWrapTextView) rootView.findViewById(R.id.text20);
        CharacterWrapTextView t21t = (CharacterWrapTextView) rootView.findViewById(R.id.text21);
        CharacterWrapTextView t22t = (CharacterWrapTextView) rootView.findViewById(R.id.text22);
        CharacterWrapTextView t23t = (CharacterWrapTextView) rootView.findViewById(R.id.text23);
        CharacterWrapTextView t24t = (CharacterWrapTextView) rootView.findViewById(R.id.text24);
        CharacterWrapTextView t25t = (CharacterWrapTextView) rootView.findViewById(R.id.text25);
        CharacterWrapTextView t26t = (CharacterWrapTextView) rootView.findViewById(R.id.text26);
        CharacterWrapTextView t27t = (CharacterWrapTextView) rootView.findViewById(R.id.text27);
        CharacterWrapTextView t28t = (CharacterWrapTextView) rootView.findViewById(R.id.text28);
        CharacterWrapTextView t29t = (CharacterWrapTextView) rootView.findViewById(R.id.text29);
        CharacterWrapTextView t30t = (CharacterWrapTextView) rootView.findViewById(R.id.text30);

        textViews.add(t1t);
        textViews.add(t2t);
        textViews.add(t3t);
        textViews.add(t4t);
        textViews.add(t5t);
        textViews.add(t6t);
        textViews.add(t7t);
        textViews.add(t8t);
        textViews.add(t9t);
        textViews.add(t10t);
        textViews.add(t11t);
        textViews.add(t12t);
        textViews.add(t13t);
        textViews.add(t14t);
        textViews.add(t15t);
        textViews.add(t16t);
        textViews.add(t17t);
        textViews.add(t18t);
        textViews.add(t19t);
        textViews.add(t20t);
        textViews.add(t21t);
        textViews.add(t22t);
        textViews.add(t23t);
        textViews.add(t24t);
        textViews.add(t25t);
        textViews.add(t26t);
        textViews.add(t27t);
        textViews.add(t28t);
        textViews.add(t29t);
        textViews.add(t30t);

        titleLayouts = new ArrayList<>();
        // Ids are written exactly as the layout declares them, as ordinal words rather than
        // numbers, so firstTitle is index 0 and thirtythTitle is index 29.
        RelativeLayout r1 = (RelativeLayout) rootView.findViewById(R.id.firstTitle);
        RelativeLayout r2 = (RelativeLayout) rootView.findViewById(R.id.secondTitle);
        RelativeLayout r3 = (RelativeLayout) rootView.findViewById(R.id.thirdTitle);
        RelativeLayout r4 = (RelativeLayout) rootView.findViewById(R.id.fourthTitle);
        RelativeLayout r5 = (RelativeLayout) rootView.findViewById(R.id.fifthTitle);
        RelativeLayout r6 = (RelativeLayout) rootView.findViewById(R.id.sixthTitle);
        RelativeLayout r7 = (RelativeLayout) rootView.findViewById(R.id.seventhTitle);
        RelativeLayout r8 = (RelativeLayout) rootView.findViewById(R.id.eighthTitle);
        RelativeLayout r9 = (RelativeLayout) rootView.findViewById(R.id.ninethTitle);
        RelativeLayout r10 = (RelativeLayout) rootView.findViewById(R.id.tenthTitle);
        RelativeLayout r11 = (RelativeLayout) rootView.findViewById(R.id.eleventhTitle);
        RelativeLayout r12 = (RelativeLayout) rootView.findViewById(R.id.twelvethTitle);
        RelativeLayout r13 = (RelativeLayout) rootView.findViewById(R.id.thirteenthTitle);
        RelativeLayout r14 = (RelativeLayout) rootView.findViewById(R.id.fourteenthTitle);
        RelativeLayout r15 = (RelativeLayout) rootView.findViewById(R.id.fifteenthTitle);
        RelativeLayout r16 = (RelativeLayout) rootView.findViewById(R.id.sixteenthTitle);
        RelativeLayout r17 = (RelativeLayout) rootView.findViewById(R.id.seventeenthTitle);
        RelativeLayout r18 = (RelativeLayout) rootView.findViewById(R.id.eighteenthTitle);
        RelativeLayout r19 = (RelativeLayout) rootView.findViewById(R.id.nineteenthTitle);
        RelativeLayout r20 = (RelativeLayout) rootView.findViewById(R.id.twentythTitle);
        RelativeLayout r21 = (RelativeLayout) rootView.findViewById(R.id.twentyfirstTitle);
        RelativeLayout r22 = (RelativeLayout) rootView.findViewById(R.id.twentysecondTitle);
        RelativeLayout r23 = (RelativeLayout) rootView.findViewById(R.id.twentythirdTitle);
        RelativeLayout r24 = (RelativeLayout) rootView.findViewById(R.id.twentyfourthTitle);
        RelativeLayout r25 = (RelativeLayout) rootView.findViewById(R.id.twentyfifthTitle);
        RelativeLayout r26 = (RelativeLayout) rootView.findViewById(R.id.twentysixthTitle);
        RelativeLayout r27 = (RelativeLayout) rootView.findViewById(R.id.twentyseventhTitle);
        RelativeLayout r28 = (RelativeLayout) rootView.findViewById(R.id.twentyeighthTitle);
        RelativeLayout r29 = (RelativeLayout) rootView.findViewById(R.id.twentyninethTitle);
        RelativeLayout r30 = (RelativeLayout) rootView.findViewById(R.id.thirtythTitle);

        titleLayouts.add(r1);
        titleLayouts.add(r2);
        titleLayouts.add(r3);
        titleLayouts.add(r4);
        titleLayouts.add(r5);
        titleLayouts.add(r6);
        titleLayouts.add(r7);
        titleLayouts.add(r8);
        titleLayouts.add(r9);
        titleLayouts.add(r10);
        titleLayouts.add(r11);
        titleLayouts.add(r12);
        titleLayouts.add(r13);
        titleLayouts.add(r14);
        titleLayouts.add(r15);
        titleLayouts.add(r16);
        titleLayouts.add(r17);
        titleLayouts.add(r18);
        titleLayouts.add(r19);
        titleLayouts.add(r20);
        titleLayouts.add(r21);
        titleLayouts.add(r22);
        titleLayouts.add(r23);
        titleLayouts.add(r24);
        titleLayouts.add(r25);
        titleLayouts.add(r26);
        titleLayouts.add(r27);
        titleLayouts.add(r28);
        titleLayouts.add(r29);
        titleLayouts.add(r30);

        // Started only after all three lists are filled; each call to onCreateView starts a new
        // task that reads both files again.
        TitleLoader titleLoader = new TitleLoader();
        titleLoader.execute();

        return rootView;
    }

    /**
     * Adds nothing to the base behaviour; all setup happens in onCreateView.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Being an inner class, it reads and writes the enclosing fragment's fields directly.
     * execute() is called with no params, and none are read.
     */
    public class TitleLoader extends AsyncTask<String, Void, Integer> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Integer doInBackground(String... params) {

            // Never changed, so onPostExecute always receives 0, whether or not the reads succeed.
            int returnVal = 0;

            try{

                // Resolves to external storage, then
                // Android/data/com.jalsarix.knoc/<currentDate>/news3/title.txt.
                String path1 = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android" + File.separator + "data" + File.separator + "com.jalsarix.knoc" + File.separator + GetNewJoobo2.currentDate + File.separator + "news3" + File.separator + "title.txt";

                // If title.txt cannot be opened, the IOException jumps to the catch before
                // text.txt is tried, so both arrays stay null.
                FileInputStream fIn = new FileInputStream(path1);
                BufferedReader myReader = new BufferedReader(
                        new InputStreamReader(fIn));
                // readLine drops line terminators and the loop joins lines with nothing between
                // them, so only '#' separates entries; lines "A#B" and "C" become "A#BC" and then
                // ["A", "BC"].
                String aDataRow = "";
                String aBuffer = "";
                while ((aDataRow = myReader.readLine()) != null) {
                    aBuffer += aDataRow;
                }
                // Removes the byte order mark character, which the reader keeps as ordinary text
                // when the file starts with one, so it does not stick to the first title.
                aBuffer = aBuffer.replace("\uFEFF", "");
                // split drops trailing empty strings but keeps leading and inner ones: "A##B#"
                // gives ["A", "", "B"], and the empty entry still takes a visible slot with a
                // blank title.
                titleLines = aBuffer.split("#");

                // Same folder as title.txt; its entries are matched to text views by position
                // only.
                String path2 = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android" + File.separator + "data" + File.separator + "com.jalsarix.knoc" + File.separator + GetNewJoobo2.currentDate + File.separator + "news3" + File.separator + "text.txt";

                FileInputStream fIn2 = new FileInputStream(path2);
                BufferedReader myReader2 = new BufferedReader(
                        new InputStreamReader(fIn2));
                String aDataRow2 = "";
                String aBuffer2 = "";
                while ((aDataRow2 = myReader2.readLine()) != null) {
                    aBuffer2 += aDataRow2;
                }
                aBuffer2 = aBuffer2.replace("\uFEFF", "");
                // Split the same way as the titles, so "#x" yields an empty first text, and any
                // run of trailing separators adds no entries.
                textLines = aBuffer2.split("#");

            } catch (IOException ex){
            }

            return returnVal;
        }

        @Override
        protected void onPostExecute(Integer result) {

            // i counts filled slots and indexes titleLayouts and titleViews together.
            int i = 0;
            // Either file may be missing, leaving its lines unset
            if (titleLines != null) {
                for (String title : titleLines){
                    if (i == titleLayouts.size()) break; // 30 slots; later entries are not shown

                    // Only slots that receive an entry are made visible; the rest keep the
                    // visibility the layout gives them.
                    titleLayouts.get(i).setVisibility(View.VISIBLE);
                    // trim removes whitespace left around the '#' separators, such as "A # B"
                    // giving "A" and "B".
                    titleViews.get(i).setText(title.trim());
                    i++;
                }
            }

            // j runs apart from i, so if text.txt has more or fewer entries than title.txt, a
            // different number of text views is filled.
            int j = 0;
            if (textLines != null) {
                for (String text : textLines){
                    if (j == textViews.size()) break; // 30 slots; later entries are not shown
                    textViews.get(j).setVisibility(View.VISIBLE);
                    String str = text;
                    // '$' marks a line break, because the file's own newlines were lost while
                    // reading; "one$two" shows as two lines. String.replace matches literally, so
                    // '$' needs no escaping here.
                    str = str.replace("$", "\n");
                    // Trimming after the replace also drops breaks at the ends: "$hello$" becomes
                    // "\nhello\n" and then "hello".
                    textViews.get(j).setText(str.trim());
                    j++;
                }
            }
        }
    }
}

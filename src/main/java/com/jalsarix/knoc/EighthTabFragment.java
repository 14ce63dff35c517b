/*
 * Shows up to thirty news items, read from two files on external storage, in a tab inflated from
 * the tab_news3 layout. onCreateView looks up thirty title rows, thirty title text views and
 * thirty body text views, and keeps them in three lists where index i belongs to item i+1. It then
 * starts LoadTitlesTask, which reads title.txt and text.txt under the news7 folder on a background
 * thread and splits each one on '#' into the titles and texts fields. onPostExecute then fills and
 * shows the views by position on the UI thread. The lists must be filled before the task starts,
 * because the task's last step indexes them.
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

public class EighthTabFragment extends Fragment {

    /**
     * Holds the inflated tab_news3 hierarchy, which every lookup in onCreateView searches and
     * which is returned to the fragment framework.
     */
    private View rootView;

    /**
     * Index i of titleViews, textViews and titleLayouts belongs to the same news item, and
     * titles[i] and texts[i] go to that index.
     */
    ArrayList<TextView> titleViews;
    ArrayList<TextView> textViews;
    ArrayList<RelativeLayout> titleLayouts;
    /**
     * Both arrays stay null until the task reads its file, and a read that throws leaves the
     * matching array null.
     */
    String[] titles;
    String[] texts;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Passing false for attachToRoot lets the framework add the returned view to container
        // itself.
        rootView = inflater.inflate(R.layout.tab_news3, container, false);

        titleViews = new ArrayList<>();

        TextView title1 = rootView.findViewById(R.id.title1);
        TextView title2 = rootView.findViewById(R.id.title2);
        TextView title3 = rootView.findViewById(R.id.title3);
        TextView title4 = rootView.findViewById(R.id.title4);
        TextView title5 = rootView.findViewById(R.id.title5);
        TextView title6 = rootView.findViewById(R.id.title6);
        TextView title7 = rootView.findViewById(R.id.title7);
        TextView title8 = rootView.findViewById(R.id.title8);
        TextView title9 = rootView.findViewById(R.id.title9);
        TextView title10 = rootView.findViewById(R.id.title10);
        TextView title11 = rootView.findViewById(R.id.title11);
        TextView title12 = rootView.findViewById(R.id.title12);
        TextView title13 = rootView.findViewById(R.id.title13);
        TextView title14 = rootView.findViewById(R.id.title14);
        TextView title15 = rootView.findViewById(R.id.title15);
        TextView title16 = rootView.findViewById(R.id.title16);
        TextView title17 = rootView.findViewById(R.id.title17);
        TextView title18 = rootView.findViewById(R.id.title18);
        TextView title19 = rootView.findViewById(R.id.title19);
        TextView title20 = rootView.findViewById(R.id.title20);
        TextView title21 = rootView.findViewById(R.id.title21);
        TextView title22 = rootView.findViewById(R.id.title22);
        TextView title23 = rootView.findViewById(R.id.title23);
        TextView title24 = rootView.findViewById(R.id.title24);
        TextView title25 = rootView.findViewById(R.id.title25);
        TextView title26 = rootView.findViewById(R.id.title26);
        TextView title27 = rootView.findViewById(R.id.title27);
        TextView title28 = rootView.findViewById(R.id.title28);
        TextView title29 = rootView.findViewById(R.id.title29);
        TextView title30 = rootView.findViewById(R.id.title30);

        // The add order fixes the index mapping, so titleViews.get(0) is title1 and receives
        // titles[0].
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

        // These views are declared as CharacterWrapTextView but stored in a list of TextView, so
        // CharacterWrapTextView must extend TextView for this to compile.
        CharacterWrapTextView text1 = rootView.findViewById(R.id.text1);
        CharacterWrapTextView text2 = rootView.findViewById(R.id.text2);
        CharacterWrapTextView text3 = rootView.findViewById(R.id.text3);
        CharacterWrapTextView text4 = rootView.findViewById(R.id.text4);
        CharacterWrapTextView text5 = rootView.findViewById(R.id.text5);
        CharacterWrapTextView text6 = rootView.findViewById(R.id.text6);
        CharacterWrapTextView text7 = rootView.findViewById(R.id.text7);
        CharacterWrapTextView text8 = rootView.findViewById(R.id.text8);
        CharacterWrapTextView text9 = rootView.findViewById(R.id.text9);
        CharacterWrapTextView text10 = rootView.findViewById(R.id.text10);
        CharacterWrapTextView text11 = rootView.findViewById(R.id.text11);
        CharacterWrapTextView text12 = rootView.findViewById(R.id.text12);
        CharacterWrapTextView text13 = rootView.findViewById(R.id.text13);
        CharacterWrapTextView text14 = rootView.findViewById(R.id.text14);
        CharacterWrapTextView text15 = rootView.findViewById(R.id.text15);
        CharacterWrapTextView text16 = rootView.findViewById(R.id.text16);
        CharacterWrapTextView text17 = rootView.findViewById(R.id.text17);
        CharacterWrapTextView text18 = rootView.findViewById(R.id.text18);
        CharacterWrapTextView text19 = rootView.findViewById(R.id.text19);
        CharacterWrapTextView text20 = rootView.findViewById(R.id.text20);
        CharacterWrapTextView text21 = rootView.findViewById(R.id.text21);
        CharacterWrapTextView text22 = rootView.findViewById(R.id.text22);
        CharacterWrapTextView text23 = rootView.findViewById(R.id.text23);
        CharacterWrapTextView text24 = rootView.findViewById(R.id.text24);
        CharacterWrapTextView text25 = rootView.findViewById(R.id.text25);
        CharacterWrapTextView text26 = rootView.findViewById(R.id.text26);
        CharacterWrapTextView text27 = rootView.findViewById(R.id.text27);
        CharacterWrapTextView text28 = rootView.findViewById(R.id.text28);
        CharacterWrapTextView text29 = rootView.findViewById(R.id.text29);
        CharacterWrapTextView text30 = rootView.findViewById(R.id.text30);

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

        // Layout ids are spelled out as words (for example ninethTitle for item 9), and each must
        // match the id in tab_news3 exactly.
        RelativeLayout titleLayout1 = rootView.findViewById(R.id.firstTitle);
        RelativeLayout titleLayout2 = rootView.findViewById(R.id.secondTitle);
        RelativeLayout titleLayout3 = rootView.findViewById(R.id.thirdTitle);
        RelativeLayout titleLayout4 = rootView.findViewById(R.id.fourthTitle);
        RelativeLayout titleLayout5 = rootView.findViewById(R.id.fifthTitle);
        RelativeLayout titleLayout6 = rootView.findViewById(R.id.sixthTitle);
        RelativeLayout titleLayout7 = rootView.findViewById(R.id.seventhTitle);
        RelativeLayout titleLayout8 = rootView.findViewById(R.id.eighthTitle);
        RelativeLayout titleLayout9 = rootView.findViewById(R.id.ninethTitle);
        RelativeLayout titleLayout10 = rootView.findViewById(R.id.tenthTitle);
        RelativeLayout titleLayout11 = rootView.findViewById(R.id.eleventhTitle);
        RelativeLayout titleLayout12 = rootView.findViewById(R.id.twelvethTitle);
        RelativeLayout titleLayout13 = rootView.findViewById(R.id.thirteenthTitle);
        RelativeLayout titleLayout14 = rootView.findViewById(R.id.fourteenthTitle);
        RelativeLayout titleLayout15 = rootView.findViewById(R.id.fifteenthTitle);
        RelativeLayout titleLayout16 = rootView.findViewById(R.id.sixteenthTitle);
        RelativeLayout titleLayout17 = rootView.findViewById(R.id.seventeenthTitle);
        RelativeLayout titleLayout18 = rootView.findViewById(R.id.eighteenthTitle);
        RelativeLayout titleLayout19 = rootView.findViewById(R.id.nineteenthTitle);
        RelativeLayout titleLayout20 = rootView.findViewById(R.id.twentythTitle);
        RelativeLayout titleLayout21 = rootView.findViewById(R.id.twentyfirstTitle);
        RelativeLayout titleLayout22 = rootView.findViewById(R.id.twentysecondTitle);
        RelativeLayout titleLayout23 = rootView.findViewById(R.id.twentythirdTitle);
        RelativeLayout titleLayout24 = rootView.findViewById(R.id.twentyfourthTitle);
        RelativeLayout titleLayout25 = rootView.findViewById(R.id.twentyfifthTitle);
        RelativeLayout titleLayout26 = rootView.findViewById(R.id.twentysixthTitle);
        RelativeLayout titleLayout27 = rootView.findViewById(R.id.twentyseventhTitle);
        RelativeLayout titleLayout28 = rootView.findViewById(R.id.twentyeighthTitle);
        RelativeLayout titleLayout29 = rootView.findViewById(R.id.twentyninethTitle);
        RelativeLayout titleLayout30 = rootView.findViewById(R.id.thirtythTitle);

        // These rows are the containers that onPostExecute switches to VISIBLE for each title it
        // fills.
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

        // The task is started only after all three lists are complete, since onPostExecute reads
        // them by index. It is started with no arguments, so payload is empty, and each new view
        // creation reads both files again.
        new LoadTitlesTask().execute();

        return rootView;
    }

    /**
     * Only calls super, because all view lookups and the load happen in onCreateView.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * As an inner class, the task writes the fragment's titles and texts fields directly. Its
     * String parameters are not read, it reports no progress, and its Integer result is always 0.
     */
    public class LoadTitlesTask extends AsyncTask<String, Void, Integer> {

        @Override
        protected void onPreExecute() {
            //not much to do here
        }

        /**
         * Runs off the UI thread, so it only reads files and fills arrays, leaving all view
         * changes to onPostExecute. Success or failure shows up only in whether titles and texts
         * are still null.
         */
        @Override
        protected Integer doInBackground(String... payload) {

            // Never changes from 0, and onPostExecute does not read it.
            Integer result = 0;
            // Both reads share one try block. If title.txt cannot be opened (FileNotFoundException
            // is an IOException), text.txt is never read and both arrays stay null. If only
            // text.txt fails, titles is set and texts stays null.
            try {

                // Load titles
                String titlesPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                        + File.separator + "Android"
                        + File.separator + "data"
                        + File.separator + "com.jalsarix.knoc"
                        + File.separator + GetNewJoobo.fileName
                        + File.separator + "news7"
                        + File.separator + "title.txt";

                // The path resolves to <external
                // storage>/Android/data/com.jalsarix.knoc/<GetNewJoobo.fileName>/news7/title.txt.
                FileInputStream fTitles = new FileInputStream(titlesPath);
                BufferedReader reader;

                // InputStreamReader without a charset decodes with the platform default, which is
                // UTF-8 on Android.
                reader = new BufferedReader(new InputStreamReader(fTitles));
                String line;
                // readLine drops line terminators, so the lines are joined with no separator. For
                // example, a file holding "A#" and "B" on two lines becomes "A#B", and only '#'
                // separates entries.
                String result8 = "";

                while ((line = reader.readLine()) != null) {
                    result8 += line;
                }

                // Strips every U+FEFF character, such as the byte order mark a UTF-8 file may
                // start with. Without this, the first title would begin with an invisible
                // character.
                result8 = result8.replace("\ufeff", "");
                // split drops trailing empty strings, so "A#B#" gives ["A","B"], while "A##B"
                // keeps an empty middle entry as ["A","","B"]. An empty file gives [""], so one
                // row is shown with empty text.
                titles = result8.split("#");

                // Load texts
                String textsPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                        + File.separator + "Android"
                        + File.separator + "data"
                        + File.separator + "com.jalsarix.knoc"
                        + File.separator + GetNewJoobo.fileName
                        + File.separator + "news7"
                        + File.separator + "text.txt";

                FileInputStream fTexts = new FileInputStream(textsPath);

                // The body file goes through the same read, join and split steps as the titles,
                // into a separate array.
                reader = new BufferedReader(new InputStreamReader(fTexts));
                String line2;
                String result2 = "";

                // Line breaks in text.txt are dropped here as well, so bodies mark their own line
                // breaks with '$', which onPostExecute turns into newlines.
                while ((line2 = reader.readLine()) != null) {
                    result2 += line2;
                }

                result2 = result2.replace("\ufeff", "");
                // The number of texts is never checked against the number of titles, so a title
                // and a body are paired only by position.
                texts = result2.split("#");

            } catch (IOException ignored) {
            }

            return result;
        }

        /**
         * Runs on the UI thread after doInBackground returns, so it is the only place that touches
         * the views.
         */
        @Override
        protected void onPostExecute(Integer result) {

            // Either file may be missing, leaving its array unset
            if (titles != null) {
                // Only the first 30 '#'-separated entries of each file are shown, since each index
                // maps to one of the thirty views. Only the first titles.length title rows are made
                // visible, and the rest keep their layout visibility.
                int i = 0;
                for (String current : titles) {
                    if (i == titleLayouts.size()) break;
                    titleLayouts.get(i).setVisibility(View.VISIBLE);
                    // trim removes leading and trailing whitespace, so " News one " shows as "News
                    // one".
                    titleViews.get(i).setText(current.trim());
                    ++i;
                }
            }
            // Bodies are filled independently of titles, so texts can be shown even when the loop
            // above stopped earlier or ran longer.
            if (texts != null) {
                int z = 0;
                for (String current : texts) {
                    if (z == textViews.size()) break;
                    // Here the body view itself is made visible, unlike titles, where the
                    // enclosing row layout is.
                    textViews.get(z).setVisibility(View.VISIBLE);
                    // '$' becomes a newline before trimming, so a trailing '$' turns into a
                    // newline that trim then removes. For example, "Line1$Line2$" shows as "Line1"
                    // and "Line2" on two lines.
                    textViews.get(z).setText(current.replace("$", "\n").trim());
                    ++z;
                }
            }
        }
    }
}

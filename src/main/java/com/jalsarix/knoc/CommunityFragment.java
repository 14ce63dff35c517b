/*
 * Shows up to 30 numbered title and body entries loaded from two '#'-separated text files on
 * external storage, in a folder chosen by GetNewJoobo2.currentDate. onCreateView inflates the
 * layout and collects the 30 title views, the 30 body views and the 30 title containers into three
 * lists, in matching order. It then starts TitleLoadTask. The task reads both files on a
 * background thread into the titles and texts fields. Its onPostExecute then runs on the UI
 * thread, shows the matching slots and fills them by index.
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

/**
 * A tab fragment whose slots stay as the layout defines them until the background read completes.
 */
public class CommunityFragment extends android.support.v4.app.Fragment {
    private View rootView;
    /**
     * Slot i of the page is index i of this list, of textViews and of titleLayouts; onPostExecute
     * pairs entries with views purely by that index.
     */
    ArrayList<TextView> titleViews;
    ArrayList<TextView> textViews;
    ArrayList<RelativeLayout> titleLayouts;
    /**
     * Written by doInBackground and read in onPostExecute. They remain null until a read succeeds.
     */
    String titles[];
    String texts[];

    /**
     * Takes no parameters. It reads title.txt and then text.txt from the same dated folder and
     * stores the split entries in the fragment's fields for onPostExecute.
     */
    public class TitleLoadTask extends AsyncTask<String, Void, Integer> {

        @Override
        protected Integer doInBackground(String... strings) {
            Integer result = 0;

            try {
                // The path is the external storage root, then
                // Android/data/com.jalsarix.knoc/<currentDate>/news5/title.txt. currentDate is
                // read at the moment the task runs, so it must already hold the wanted folder
                // name.
                String name = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android" + File.separator + "data" + File.separator + "com.jalsarix.knoc" + File.separator  + GetNewJoobo2.currentDate + File.separator + "news5" + File.separator + "title.txt";
                // A missing or unreadable title.txt throws an IOException, which jumps straight to
                // the catch. That leaves titles as it was and skips reading text.txt altogether.
                FileInputStream fis = new FileInputStream(name);

                BufferedReader reader = new BufferedReader(new InputStreamReader(fis));
                String line;
                String content = "";
                // readLine drops line terminators and the lines are joined with nothing in
                // between. For example, "A#B" followed by "C" becomes "A#BC", so only '#'
                // separates entries and physical line breaks carry no meaning.
                while ((line = reader.readLine()) != null) {
                    content = content + line;
                }

                // Entries are separated by '#'
                titles = content.replace("\uFEFF", "").split("#");

                // This is the same folder as title.txt. Entry i here is shown in body slot i,
                // independently of how many titles were found.
                name = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android" + File.separator + "data" + File.separator + "com.jalsarix.knoc" + File.separator  + GetNewJoobo2.currentDate + File.separator + "news5" + File.separator + "text.txt";
                // If this open fails, titles has already been set, so the titles still appear
                // while texts keeps its previous value.
                fis = new FileInputStream(name);

                reader = new BufferedReader(new InputStreamReader(fis));
                content = "";
                while ((line = reader.readLine()) != null) {
                    content = content + line;
                }
                // The U+FEFF byte order mark is removed because InputStreamReader keeps it as a
                // character and trim() does not strip it. Otherwise the first entry would start
                // with it. split drops trailing empty strings, so "A#B#" gives two entries, but
                // "#A" gives an empty first entry. An empty file gives one empty entry.
                texts = content.replace("\uFEFF", "").split("#");

            } catch (IOException ex) {
            }

            // The returned value is always 0 and onPostExecute does not look at it.
            return result;
        }

        @Override
        protected void onPreExecute() {
        }

        /**
         * Titles and bodies are filled by two independent loops. If title.txt yields 5 entries and
         * text.txt yields 7, five title rows and seven bodies become visible. Slots past the last
         * entry keep the visibility set in the layout.
         */
        @Override
        protected void onPostExecute(Integer integer) {

            // Entry i goes to slot i, so only the first 30 entries of each file are shown.
            int counter = 0;
            // titles is null here when title.txt could not be read, and then no title slot is
            // touched.
            if (titles != null) {
                for (String title : titles) {
                    // The limit is the list size, 30. With 35 entries, slots 0 to 29 are filled,
                    // and the loop stops when counter reaches 30.
                    if (counter == titleLayouts.size()) break;

                    // For titles it is the containing layout that is made visible, not titleViews'
                    // own TextView. That TextView's visibility comes from the layout.
                    titleLayouts.get(counter).setVisibility(View.VISIBLE);
                    titleViews.get(counter).setText(title.trim());
                    counter ++;
                }
            }

            counter = 0;
            if (texts != null) {
                for (String text : texts) {
                    if (counter == textViews.size()) break;

                    // Bodies have no separate container list, so the body view itself is made
                    // visible.
                    textViews.get(counter).setVisibility(View.VISIBLE);
                    // '$' marks a line break
                    textViews.get(counter).setText(text.replace("$","\n").trim());
                    counter ++;
                }
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.tab_news3, container, false);

        // Each list is rebuilt on every onCreateView, so it refers only to views of the current
        // rootView.
        titleViews = new ArrayList<>();

        // findViewById returns null for an id absent from tab_news3. That null would be stored in
        // the list and fail in onPostExecute when its slot is filled.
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

        // The order of these adds fixes which file entry lands in which view. Index 0 is title1,
        // so swapping two lines swaps the displayed titles.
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

        // These views are cast to CharacterWrapTextView and stored as TextView, so that class must
        // extend TextView. The layout must declare these ids with it, or the cast throws
        // ClassCastException.
        CharacterWrapTextView text1 = (CharacterWrapTextView) rootView.findViewById(R.id.text1);
        CharacterWrapTextView text2 = (CharacterWrapTextView) rootView.findViewById(R.id.text2);
        CharacterWrapTextView text3 = (CharacterWrapTextView) rootView.findViewById(R.id.text3);
        CharacterWrapTextView text4 = (CharacterWrapTextView) rootView.findViewById(R.id.text4);
        CharacterWrapTextView text5 = (CharacterWrapTextView) rootView.findViewById(R.id.text5);
        CharacterWrapTextView text6= (CharacterWrapTextView) rootView.findViewById(R.id.text6);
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

        // The order here must match the order of the text entries in text.txt: index 0 is text1
        // and so on through text30.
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

        // These containers hold the title rows; onPostExecute makes one visible for each title
        // entry that has a slot.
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
        RelativeLayout twentyninethTitle= (RelativeLayout) rootView.findViewById(R.id.twentyninethTitle);
        RelativeLayout thirtyTitle = (RelativeLayout) rootView.findViewById(R.id.thirtythTitle);

        // Index i here must be the container of titleViews index i, because both are addressed
        // with the same counter.
        titleLayouts.add(firstTitle);
        titleLayouts.add(secondTitle);
        titleLayouts.add(thirdTitle);
        titleLayouts.add(fourthTitle);
        titleLayouts.add(fifthTitle);
        titleLayouts.add(sixthTitle);
        titleLayouts.add(seventhTitle);
        titleLayouts.add(eighthTitle);
        titleLayouts.add(ninethTitle);
        titleLayouts.add(tenthTitle);
        titleLayouts.add(eleventhTitle);
        titleLayouts.add(twelvethTitle);
        titleLayouts.add(thirteenthTitle);
        titleLayouts.add(fourteenthTitle);
        titleLayouts.add(fifteenthTitle);
        titleLayouts.add(sixteenthTitle);
        titleLayouts.add(seventeenthTitle);
        titleLayouts.add(eighteenthTitle);
        titleLayouts.add(nineteenthTitle);
        titleLayouts.add(twentythTitle);
        titleLayouts.add(twentyfirstTitle);
        titleLayouts.add(twentysecondTitle);
        titleLayouts.add(twentythirdTitle);
        titleLayouts.add(twentyfourthTitle);
        titleLayouts.add(twentyfifthTitle);
        titleLayouts.add(twentysixthTitle);
        titleLayouts.add(twentyseventhTitle);
        titleLayouts.add(twentyeighthTitle);
        titleLayouts.add(twentyninethTitle);
        titleLayouts.add(thirtyTitle);

        // The task is started only after all three lists are filled, since onPostExecute indexes
        // into them. Each call to onCreateView starts a fresh read of both files.
        new TitleLoadTask().execute();

        // The view is returned before the files are read, so the slots are shown and filled later,
        // when the task finishes.
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // This only delegates to the superclass and adds no behaviour of its own.
        super.onViewCreated(view, savedInstanceState);
    }
}

/*
 * Shows a news tab built from files expected in the app's data folder on external storage, inside
 * the subfolder named by GetNewJoobo.fileName. onCreateView shows up to eight header images from
 * img/menu3. Tapping a header opens a full-size image in ImageViewZoom. It then gathers thirty row
 * containers, title views and body views into three parallel lists and starts NewsLoadTask. The
 * task reads '#'-separated titles and bodies from news1/title.txt and news1/text.txt off the main
 * thread, then on the main thread fills slot i of each list with entry i. The lists must exist
 * before the task starts, because onPostExecute indexes into them.
 */
package com.jalsarix.knoc;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class SecondTabFragment extends android.support.v4.app.Fragment {

    /**
     * Inflated tab_news layout; every findViewById call in onCreateView searches inside this view.
     */
    private View rootView;
    /**
     * Title strings from news1/title.txt, written by NewsLoadTask on a worker thread and read in
     * onPostExecute; null until then, and still null if title.txt could not be opened or read.
     */
    String[] titles;
    /**
     * Body strings from news1/text.txt; null until the task finishes, and still null if either
     * news file failed, because this file is read only after the titles succeed.
     */
    String[] texts;

    /**
     * Title views in slot order: index 0 holds R.id.title1 and index 29 holds R.id.title30,
     * matching titles[0] to titles[29].
     */
    ArrayList<TextView> titleViews;
    /**
     * Body views in the same slot order as titleViews; the elements are CharacterWrapTextView
     * instances held under their TextView type.
     */
    ArrayList<TextView> textViews;
    /**
     * Row containers in slot order; a row is made visible only when a title exists for its index,
     * and the other rows keep the visibility the layout gives them.
     */
    ArrayList<RelativeLayout> titleLayouts;

    /**
     * Header image paths title1.jpg to title8.jpg. Each is tested with exists() to decide whether
     * its ImageView is filled and made tappable. openZoomImage1 also reassigns titleFile1.
     */
    File titleFile1;
    File titleFile2;
    File titleFile3;
    File titleFile4;
    File titleFile5;
    File titleFile6;
    File titleFile7;
    File titleFile8;
    /**
     * Paths of the full-size images 2.jpg to 8.jpg, rebuilt on every tap by the matching
     * openZoomImage method; slot 1 stores its zoom path in titleFile1 instead.
     */
    File zoomFile2;
    File zoomFile3;
    File zoomFile4;
    File zoomFile5;
    File zoomFile6;
    File zoomFile7;
    File zoomFile8;

    /**
     * Builds the header images first, then the three slot lists, and only then launches
     * NewsLoadTask, so onPostExecute finds the lists filled. Returns without waiting for the task,
     * so titles and bodies appear later.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                  ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(
                R.layout.tab_news, container, false);





        // Example path: <external
        // storage>/Android/data/com.jalsarix.knoc/<GetNewJoobo.fileName>/img/menu3/title1.jpg. Slots
        // 1 to 8 differ only in the file name.
        titleFile1 = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator + "Android" + File.separator + "data"+ File.separator+"com.jalsarix.knoc" + File.separator + GetNewJoobo.fileName+ File.separator + "img" + File.separator + "menu3" + File.separator + "title1.jpg");
        // Each header path is resolved once here, so an image file that appears after the view was
        // created is not shown until onCreateView runs again.
        titleFile2 = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator + "Android" + File.separator + "data"+ File.separator+"com.jalsarix.knoc" + File.separator + GetNewJoobo.fileName+ File.separator + "img" + File.separator + "menu3" + File.separator + "title2.jpg");
        titleFile3 = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator + "Android" + File.separator + "data"+ File.separator+"com.jalsarix.knoc" + File.separator + GetNewJoobo.fileName+ File.separator + "img" + File.separator + "menu3" + File.separator + "title3.jpg");
        titleFile4 = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator + "Android" + File.separator + "data"+ File.separator+"com.jalsarix.knoc" + File.separator + GetNewJoobo.fileName+ File.separator + "img" + File.separator + "menu3" + File.separator + "title4.jpg");
        titleFile5 = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator + "Android" + File.separator + "data"+ File.separator+"com.jalsarix.knoc" + File.separator + GetNewJoobo.fileName+ File.separator + "img" + File.separator + "menu3" + File.separator + "title5.jpg");
        titleFile6 = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator + "Android" + File.separator + "data"+ File.separator+"com.jalsarix.knoc" + File.separator + GetNewJoobo.fileName+ File.separator + "img" + File.separator + "menu3" + File.separator + "title6.jpg");
        titleFile7 = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator + "Android" + File.separator + "data"+ File.separator+"com.jalsarix.knoc" + File.separator + GetNewJoobo.fileName+ File.separator + "img" + File.separator + "menu3" + File.separator + "title7.jpg");
        titleFile8 = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator + "Android" + File.separator + "data"+ File.separator+"com.jalsarix.knoc" + File.separator + GetNewJoobo.fileName+ File.separator + "img" + File.separator + "menu3" + File.separator + "title8.jpg");

        // Created before the task runs, because onPostExecute reads it by index.
        titleViews = new ArrayList<TextView>();

        // When the file is missing, the ImageView keeps whatever the layout gives it and gets no
        // touch listener, so tapping it does nothing.
        if(titleFile1.exists()){
            ImageView img = (ImageView) rootView.findViewById(R.id.titleImage);
            // decodeFile reads and decodes the whole image on the main thread. For a file it
            // cannot decode it returns null, which leaves the view without a bitmap even though it
            // is still made visible below.
            img.setImageBitmap(BitmapFactory.decodeFile(titleFile1.getAbsolutePath()));
            img.setVisibility(View.VISIBLE);
            // The zoom screen opens when the finger lifts (ACTION_UP), not on touch down, so a
            // press alone does not open it.
            img.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if(event.getAction() == MotionEvent.ACTION_UP){

                        openZoomImage1();

                    }
                    // Returning true for every action, ACTION_DOWN included, keeps the rest of the
                    // gesture flowing to this listener so that ACTION_UP does arrive. It also
                    // means the view's own click handling never receives these events.
                    return true;
                }
            });
        }

        // Slots 2 to 8 repeat slot 1 with their own file, view id and zoom method. Each slot pairs
        // titleFileN, R.id.titleImageN (plain titleImage for slot 1) and openZoomImageN.
        if(titleFile2.exists()){
            ImageView img = (ImageView) rootView.findViewById(R.id.titleImage2);
            img.setImageBitmap(BitmapFactory.decodeFile(titleFile2.getAbsolutePath()));
            img.setVisibility(View.VISIBLE);

            img.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if(event.getAction() == MotionEvent.ACTION_UP){

                        openZoomImage2();

                    }
                    return true;
                }
            });

        }

        // Slot 3: title3.jpg shown in titleImage3, opening 3.jpg when tapped.
        if(titleFile3.exists()){
            ImageView img = (ImageView) rootView.findViewById(R.id.titleImage3);
            img.setImageBitmap(BitmapFactory.decodeFile(titleFile3.getAbsolutePath()));
            img.setVisibility(View.VISIBLE);

            img.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if(event.getAction() == MotionEvent.ACTION_UP){

                        openZoomImage3();

                    }
                    return true;
                }
            });

        }

        // Slot 4: title4.jpg shown in titleImage4, opening 4.jpg when tapped.
        if(titleFile4.exists()){
            ImageView img = (ImageView) rootView.findViewById(R.id.titleImage4);
            img.setImageBitmap(BitmapFactory.decodeFile(titleFile4.getAbsolutePath()));
            img.setVisibility(View.VISIBLE);

            img.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if(event.getAction() == MotionEvent.ACTION_UP){

                        openZoomImage4();

                    }
                    return true;
                }
            });

        }

        // Slot 5: title5.jpg shown in titleImage5, opening 5.jpg when tapped.
        if(titleFile5.exists()){
            ImageView img = (ImageView) rootView.findViewById(R.id.titleImage5);
            img.setImageBitmap(BitmapFactory.decodeFile(titleFile5.getAbsolutePath()));
            img.setVisibility(View.VISIBLE);

            img.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if(event.getAction() == MotionEvent.ACTION_UP){

                        openZoomImage5();

                    }
                    return true;
                }
            });

        }

        // Slot 6: title6.jpg shown in titleImage6, opening 6.jpg when tapped.
        if(titleFile6.exists()){
            ImageView img = (ImageView) rootView.findViewById(R.id.titleImage6);
            img.setImageBitmap(BitmapFactory.decodeFile(titleFile6.getAbsolutePath()));
            img.setVisibility(View.VISIBLE);

            img.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if(event.getAction() == MotionEvent.ACTION_UP){

                        openZoomImage6();

                    }
                    return true;
                }
            });

        }

        // Slot 7: title7.jpg shown in titleImage7, opening 7.jpg when tapped.
        if(titleFile7.exists()){
            ImageView img = (ImageView) rootView.findViewById(R.id.titleImage7);
            img.setImageBitmap(BitmapFactory.decodeFile(titleFile7.getAbsolutePath()));
            img.setVisibility(View.VISIBLE);

            img.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if(event.getAction() == MotionEvent.ACTION_UP){

                        openZoomImage7();

                    }
                    return true;
                }
            });

        }

        // Last header slot. There are eight header images against thirty text slots, and the two
        // sets are not tied to each other by index.
        if(titleFile8.exists()){
            ImageView img = (ImageView) rootView.findViewById(R.id.titleImage8);
            img.setImageBitmap(BitmapFactory.decodeFile(titleFile8.getAbsolutePath()));
            img.setVisibility(View.VISIBLE);

            img.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if(event.getAction() == MotionEvent.ACTION_UP){

                        openZoomImage8();

                    }
                    return true;
                }
            });

        }

        // Thirty title views looked up by id; whatever findViewById returns, null included, goes
        // into the list in this order.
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

        // The add order defines the slot index: titles[0] goes to t1 and titles[29] goes to t30.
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

        // Created before the task starts, like titleViews, so onPostExecute can index into it.
        textViews = new ArrayList<TextView>();

        // Each body view is cast to CharacterWrapTextView, so the layout must declare text1 to
        // text30 with that class, or the cast throws ClassCastException here.
        CharacterWrapTextView n1 = (CharacterWrapTextView) rootView.findViewById(R.id.text1);
        CharacterWrapTextView n2 = (CharacterWrapTextView) rootView.findViewById(R.id.text2);
        CharacterWrapTextView n3 = (CharacterWrapTextView) rootView.findViewById(R.id.text3);
        CharacterWrapTextView n4 = (CharacterWrapTextView) rootView.findViewById(R.id.text4);
        CharacterWrapTextView n5 = (CharacterWrapTextView) rootView.findViewById(R.id.text5);
        CharacterWrapTextView n6 = (CharacterWrapTextView) rootView.findViewById(R.id.text6);
        CharacterWrapTextView n7 = (CharacterWrapTextView) rootView.findViewById(R.id.text7);
        CharacterWrapTextView n8 = (CharacterWrapTextView) rootView.findViewById(R.id.text8);
        CharacterWrapTextView n9 = (CharacterWrapTextView) rootView.findViewById(R.id.text9);
        CharacterWrapTextView n10 = (CharacterWrapTextView) rootView.findViewById(R.id.text10);
        CharacterWrapTextView n11 = (CharacterWrapTextView) rootView.findViewById(R.id.text11);
        CharacterWrapTextView n12 = (CharacterWrapTextView) rootView.findViewById(R.id.text12);
        CharacterWrapTextView n13 = (CharacterWrapTextView) rootView.findViewById(R.id.text13);
        CharacterWrapTextView n14 = (CharacterWrapTextView) rootView.findViewById(R.id.text14);
        CharacterWrapTextView n15 = (CharacterWrapTextView) rootView.findViewById(R.id.text15);
        CharacterWrapTextView n16 = (CharacterWrapTextView) rootView.findViewById(R.id.text16);
        CharacterWrapTextView n17 = (CharacterWrapTextView) rootView.findViewById(R.id.text17);
        CharacterWrapTextView n18 = (CharacterWrapTextView) rootView.findViewById(R.id.text18);
        CharacterWrapTextView n19 = (CharacterWrapTextView) rootView.findViewById(R.id.text19);
        CharacterWrapTextView n20 = (CharacterWrapTextView) rootView.findViewById(R.id.text20);
        CharacterWrapTextView n21 = (CharacterWrapTextView) rootView.findViewById(R.id.text21);
        CharacterWrapTextView n22 = (CharacterWrapTextView) rootView.findViewById(R.id.text22);
        CharacterWrapTextView n23 = (CharacterWrapTextView) rootView.findViewById(R.id.text23);
        CharacterWrapTextView n24 = (CharacterWrapTextView) rootView.findViewById(R.id.text24);
        CharacterWrapTextView n25 = (CharacterWrapTextView) rootView.findViewById(R.id.text25);
        CharacterWrapTextView n26 = (CharacterWrapTextView) rootView.findViewById(R.id.text26);
        CharacterWrapTextView n27 = (CharacterWrapTextView) rootView.findViewById(R.id.text27);
        CharacterWrapTextView n28 = (CharacterWrapTextView) rootView.findViewById(R.id.text28);
        CharacterWrapTextView n29 = (CharacterWrapTextView) rootView.findViewById(R.id.text29);
        CharacterWrapTextView n30 = (CharacterWrapTextView) rootView.findViewById(R.id.text30);


        // Same slot order as the titles: texts[k] is shown in view n(k+1).
        textViews.add(n1);
        textViews.add(n2);
        textViews.add(n3);
        textViews.add(n4);
        textViews.add(n5);
        textViews.add(n6);
        textViews.add(n7);
        textViews.add(n8);
        textViews.add(n9);
        textViews.add(n10);
        textViews.add(n11);
        textViews.add(n12);
        textViews.add(n13);
        textViews.add(n14);
        textViews.add(n15);
        textViews.add(n16);
        textViews.add(n17);
        textViews.add(n18);
        textViews.add(n19);
        textViews.add(n20);
        textViews.add(n21);
        textViews.add(n22);
        textViews.add(n23);
        textViews.add(n24);
        textViews.add(n25);
        textViews.add(n26);
        textViews.add(n27);
        textViews.add(n28);
        textViews.add(n29);
        textViews.add(n30);

        titleLayouts = new ArrayList<RelativeLayout>();

        // The row containers use ordinal ids from firstTitle to thirtythTitle. Each row is tied to
        // its title index by its position in the list, not by the id name.
        RelativeLayout rl1 = (RelativeLayout) rootView.findViewById(R.id.firstTitle);
        RelativeLayout rl2 = (RelativeLayout) rootView.findViewById(R.id.secondTitle);
        RelativeLayout rl3 = (RelativeLayout) rootView.findViewById(R.id.thirdTitle);
        RelativeLayout rl4 = (RelativeLayout) rootView.findViewById(R.id.fourthTitle);
        RelativeLayout rl5 = (RelativeLayout) rootView.findViewById(R.id.fifthTitle);
        RelativeLayout rl6 = (RelativeLayout) rootView.findViewById(R.id.sixthTitle);
        RelativeLayout rl7 = (RelativeLayout) rootView.findViewById(R.id.seventhTitle);
        RelativeLayout rl8 = (RelativeLayout) rootView.findViewById(R.id.eighthTitle);
        RelativeLayout rl9 = (RelativeLayout) rootView.findViewById(R.id.ninethTitle);
        RelativeLayout rl10 = (RelativeLayout) rootView.findViewById(R.id.tenthTitle);
        RelativeLayout rl11 = (RelativeLayout) rootView.findViewById(R.id.eleventhTitle);
        RelativeLayout rl12 = (RelativeLayout) rootView.findViewById(R.id.twelvethTitle);
        RelativeLayout rl13 = (RelativeLayout) rootView.findViewById(R.id.thirteenthTitle);
        RelativeLayout rl14 = (RelativeLayout) rootView.findViewById(R.id.fourteenthTitle);
        RelativeLayout rl15 = (RelativeLayout) rootView.findViewById(R.id.fifteenthTitle);
        RelativeLayout rl16 = (RelativeLayout) rootView.findViewById(R.id.sixteenthTitle);
        RelativeLayout rl17 = (RelativeLayout) rootView.findViewById(R.id.seventeenthTitle);
        RelativeLayout rl18 = (RelativeLayout) rootView.findViewById(R.id.eighteenthTitle);
        RelativeLayout rl19 = (RelativeLayout) rootView.findViewById(R.id.nineteenthTitle);
        RelativeLayout rl20 = (RelativeLayout) rootView.findViewById(R.id.twentythTitle);
        RelativeLayout rl21 = (RelativeLayout) rootView.findViewById(R.id.twentyfirstTitle);
        RelativeLayout rl22 = (RelativeLayout) rootView.findViewById(R.id.twentysecondTitle);
        RelativeLayout rl23 = (RelativeLayout) rootView.findViewById(R.id.twentythirdTitle);
        RelativeLayout rl24 = (RelativeLayout) rootView.findViewById(R.id.twentyfourthTitle);
        RelativeLayout rl25 = (RelativeLayout) rootView.findViewById(R.id.twentyfifthTitle);
        RelativeLayout rl26 = (RelativeLayout) rootView.findViewById(R.id.twentysixthTitle);
        RelativeLayout rl27 = (RelativeLayout) rootView.findViewById(R.id.twentyseventhTitle);
        RelativeLayout rl28 = (RelativeLayout) rootView.findViewById(R.id.twentyeighthTitle);
        RelativeLayout rl29 = (RelativeLayout) rootView.findViewById(R.id.twentyninethTitle);
        RelativeLayout rl30 = (RelativeLayout) rootView.findViewById(R.id.thirtythTitle);


        // rl1 to rl30 are indexed alongside t1 to t30, and onPostExecute makes row i visible when
        // it sets title i.
        titleLayouts.add(rl1);
        titleLayouts.add(rl2);
        titleLayouts.add(rl3);
        titleLayouts.add(rl4);
        titleLayouts.add(rl5);
        titleLayouts.add(rl6);
        titleLayouts.add(rl7);
        titleLayouts.add(rl8);
        titleLayouts.add(rl9);
        titleLayouts.add(rl10);
        titleLayouts.add(rl11);
        titleLayouts.add(rl12);
        titleLayouts.add(rl13);
        titleLayouts.add(rl14);
        titleLayouts.add(rl15);
        titleLayouts.add(rl16);
        titleLayouts.add(rl17);
        titleLayouts.add(rl18);
        titleLayouts.add(rl19);
        titleLayouts.add(rl20);
        titleLayouts.add(rl21);
        titleLayouts.add(rl22);
        titleLayouts.add(rl23);
        titleLayouts.add(rl24);
        titleLayouts.add(rl25);
        titleLayouts.add(rl26);
        titleLayouts.add(rl27);
        titleLayouts.add(rl28);
        titleLayouts.add(rl29);
        titleLayouts.add(rl30);



        // Starts only after all three lists are complete. execute must be called on the main
        // thread, and every run of onCreateView starts a new task that reads both files again.
        new NewsLoadTask().execute();



        // Returned before the task finishes, so the tab first appears with its header images and
        // without news text.
        return rootView;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Reads both news files on a worker thread into the fragment's titles and texts fields, then
     * fills the slots on the main thread in onPostExecute. The file paths come from
     * GetNewJoobo.fileName, not from the task's parameters.
     */
    public class NewsLoadTask extends AsyncTask<String, Void, Integer>{

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(String... params) {

            Integer result = 0;

            try{
                // Joined with '/' rather than File.separator. It uses the same data folder as the
                // images, but under news1 instead of img.
                String filePath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/Android/data/com.jalsarix.knoc/" + GetNewJoobo.fileName + "/news1/title.txt";
                FileInputStream fileInputStream = new FileInputStream(filePath);
                BufferedReader reader = new BufferedReader(new InputStreamReader(fileInputStream));
                String temp = "";
                String input = "";
                // Lines are joined with nothing between them, so a line break in the file never
                // splits an entry. For example, the lines 'Oil' and ' price#Gas' give 'Oil
                // price#Gas', which splits into 'Oil price' and 'Gas'.
                while((temp = reader.readLine()) != null){ //한 라인씩 읽기
                    input += temp;
                }
                // Removes every U+FEFF byte order mark, which would otherwise stick to the front
                // of the first title, then splits on '#'. String.split drops trailing empty
                // pieces, so 'A#B#' gives two titles. An empty file gives one empty title, which
                // still reveals one row.
                titles = input.replace("\ufeff","").split("#");

                // the texts are only read when the titles were read
                String textFilePath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/Android/data/com.jalsarix.knoc/" + GetNewJoobo.fileName + "/news1/text.txt";
                // If this file fails, the catch below leaves titles set and texts null, so the
                // titles show while the body views keep their layout state.
                FileInputStream textInputStream = new FileInputStream(textFilePath);
                BufferedReader textReader = new BufferedReader(new InputStreamReader(textInputStream));
                String textTemp = "";
                String textInput = "";
                while((textTemp = textReader.readLine()) != null){ //한 라인씩 읽기
                    textInput += textTemp;
                }
                // Same joining and '#' split as the titles. Because the joining loses the file's
                // real line breaks, a '$' inside an entry stands for a line break and is turned
                // into one in onPostExecute.
                texts = textInput.replace("\ufeff","").split("#");
            }
            catch(IOException e){
            }


            return result;
        }

        /**
         * Runs on the main thread after doInBackground returns, so it may touch views. Titles and
         * bodies are applied independently, each up to thirty entries.
         */
        @Override
        protected void onPostExecute(Integer result) {
            // Null means title.txt could not be read; no row is then revealed.
            if (titles != null) {
                int titleIndex = 0;
                for (String title : titles) {
                    // With 32 titles, slots 0 to 29 are filled and the last two are dropped. With
                    // 3 titles, only rows 0 to 2 are revealed.
                    if (titleIndex == titleLayouts.size()) break; // 30 slots; later entries are not shown
                    titleLayouts.get(titleIndex).setVisibility(View.VISIBLE);
                    // trim removes whitespace around the '#' separators; for example, ' Oil price
                    // ' becomes 'Oil price'.
                    titleViews.get(titleIndex).setText(title.trim());
                    titleIndex++;
                }
            }

            // Null when either file failed. Otherwise each body fills its slot no matter how many
            // titles there are.
            if (texts != null) {
                int textIndex = 0;
                for (String text : texts) {
                    if (textIndex == textViews.size()) break; // 30 slots; later entries are not shown
                    textViews.get(textIndex).setVisibility(View.VISIBLE);
                    // '$' marks a line break, so 'Line one$Line two' shows as two lines. The
                    // replacement runs before trim, so a '$' at the very start or end becomes a
                    // newline that trim then strips.
                    textViews.get(textIndex).setText(text.replace("$", "\n").trim());
                    textIndex++;
                }
            }




        }
    }

    /**
     * Opens the full-size 1.jpg for the first header. The path is stored in titleFile1, replacing
     * the title1.jpg path set in onCreateView. Nothing here checks that 1.jpg exists before
     * ImageViewZoom receives the path.
     */
    public void openZoomImage1(){

        titleFile1 = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator + "Android" + File.separator + "data"+ File.separator+"com.jalsarix.knoc" + File.separator + GetNewJoobo.fileName+ File.separator + "img" + File.separator + "menu3" + File.separator + "1.jpg");
        // ImageViewZoom receives the absolute path under 'path' and a fixed caption under 'name'.
        // All eight zoom methods pass the same caption.
        Intent i = new Intent(getActivity(), ImageViewZoom.class);
        i.putExtra("path", titleFile1.getAbsolutePath());
        i.putExtra("name", "특별광고");

        startActivity(i);

    }

    /**
     * Same steps as openZoomImage1 for 2.jpg, keeping the path in zoomFile2; it is reached from
     * the titleImage2 touch listener.
     */
    public void openZoomImage2(){

        zoomFile2 = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator + "Android" + File.separator + "data"+ File.separator+"com.jalsarix.knoc" + File.separator + GetNewJoobo.fileName+ File.separator + "img" + File.separator + "menu3" + File.separator + "2.jpg");
        Intent i = new Intent(getActivity(), ImageViewZoom.class);
        i.putExtra("path", zoomFile2.getAbsolutePath());
        i.putExtra("name", "특별광고");

        startActivity(i);

    }

    /**
     * Zoom for 3.jpg, keeping the path in zoomFile3; it is reached from the titleImage3 touch
     * listener.
     */
    public void openZoomImage3(){

        zoomFile3 = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator + "Android" + File.separator + "data"+ File.separator+"com.jalsarix.knoc" + File.separator + GetNewJoobo.fileName+ File.separator + "img" + File.separator + "menu3" + File.separator + "3.jpg");
        Intent i = new Intent(getActivity(), ImageViewZoom.class);
        i.putExtra("path", zoomFile3.getAbsolutePath());
        i.putExtra("name", "특별광고");

        startActivity(i);

    }

    /**
     * Zoom for 4.jpg, keeping the path in zoomFile4; it is reached from the titleImage4 touch
     * listener.
     */
    public void openZoomImage4(){

        zoomFile4 = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator + "Android" + File.separator + "data"+ File.separator+"com.jalsarix.knoc" + File.separator + GetNewJoobo.fileName+ File.separator + "img" + File.separator + "menu3" + File.separator + "4.jpg");
        Intent i = new Intent(getActivity(), ImageViewZoom.class);
        i.putExtra("path", zoomFile4.getAbsolutePath());
        i.putExtra("name", "특별광고");

        startActivity(i);

    }

    /**
     * Zoom for 5.jpg, keeping the path in zoomFile5; it is reached from the titleImage5 touch
     * listener.
     */
    public void openZoomImage5(){

        zoomFile5 = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator + "Android" + File.separator + "data"+ File.separator+"com.jalsarix.knoc" + File.separator + GetNewJoobo.fileName+ File.separator + "img" + File.separator + "menu3" + File.separator + "5.jpg");
        Intent i = new Intent(getActivity(), ImageViewZoom.class);
        i.putExtra("path", zoomFile5.getAbsolutePath());
        i.putExtra("name", "특별광고");

        startActivity(i);

    }

    /**
     * Zoom for 6.jpg, keeping the path in zoomFile6; it is reached from the titleImage6 touch
     * listener.
     */
    public void openZoomImage6(){

        zoomFile6 = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator + "Android" + File.separator + "data"+ File.separator+"com.jalsarix.knoc" + File.separator + GetNewJoobo.fileName+ File.separator + "img" + File.separator + "menu3" + File.separator + "6.jpg");
        Intent i = new Intent(getActivity(), ImageViewZoom.class);
        i.putExtra("path", zoomFile6.getAbsolutePath());
        i.putExtra("name", "특별광고");

        startActivity(i);

    }

    /**
     * Zoom for 7.jpg, keeping the path in zoomFile7; it is reached from the titleImage7 touch
     * listener.
     */
    public void openZoomImage7(){

        zoomFile7 = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator + "Android" + File.separator + "data"+ File.separator+"com.jalsarix.knoc" + File.separator + GetNewJoobo.fileName+ File.separator + "img" + File.separator + "menu3" + File.separator + "7.jpg");
        Intent i = new Intent(getActivity(), ImageViewZoom.class);
        i.putExtra("path", zoomFile7.getAbsolutePath());
        i.putExtra("name", "특별광고");

        startActivity(i);

    }

    /**
     * Last zoom slot, for 8.jpg, keeping the path in zoomFile8; it is reached from the titleImage8
     * touch listener.
     */
    public void openZoomImage8(){

        zoomFile8 = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator + "Android" + File.separator + "data"+ File.separator+"com.jalsarix.knoc" + File.separator + GetNewJoobo.fileName+ File.separator + "img" + File.separator + "menu3" + File.separator + "8.jpg");
        Intent i = new Intent(getActivity(), ImageViewZoom.class);
        i.putExtra("path", zoomFile8.getAbsolutePath());
        i.putExtra("name", "특별광고");

        startActivity(i);

    }


}

/*
 * Builds the news tab and fills it from files in one folder on external storage. onCreateView
 * inflates tab_news and gives a bitmap and a touch handler to each thumbnail view whose titleN.jpg
 * exists. It then gathers the title views, body views and title row layouts into three parallel
 * lists of 30, where index i of each list belongs to the same news slot. Last it starts
 * LoadTextsTask: doInBackground parses title.txt and text.txt into the titles and texts arrays on
 * a worker thread, and onPostExecute writes entry i into slot i on the UI thread. A tap on
 * thumbnail N calls openDetailImageN, which passes the path of N.jpg from the same folder to
 * ImageViewZoom in an Intent.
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

/**
 * Screen with up to eight tappable advert thumbnails (img/menu3) and up to 30 news entries. Each
 * entry is a title in a row layout plus a body text, and both are read from text files on external
 * storage.
 */
public class NewsFragment extends android.support.v4.app.Fragment {

    /**
     * The inflated tab_news layout; every findViewById in onCreateView goes through it, and it is
     * the view onCreateView hands back to the fragment manager.
     */
    private View rootView;
    /**
     * Title text views in slot order 1 to 30; index i receives titles[i] in onPostExecute, so the
     * order of the add calls decides which row shows which title.
     */
    ArrayList<TextView> titleViews;
    /**
     * Body text views for slots 1 to 30, filled from texts[i]; they hold CharacterWrapTextView
     * instances but are used only through the TextView methods setText and setVisibility.
     */
    ArrayList<TextView> bodyViews;
    /**
     * Row layouts wrapping each title; index i is made visible when titles has an entry i, and the
     * size of this list bounds the title loop in onPostExecute.
     */
    ArrayList<RelativeLayout> titleLayouts;
    /**
     * Entries parsed from title.txt, written by doInBackground and read by onPostExecute; it stays
     * null until a read succeeds, and onPostExecute checks for that before looping.
     */
    String[] titles;
    /**
     * Entries parsed from text.txt, with the same life cycle as titles; its length is independent
     * of the titles length, so the two arrays can differ in size.
     */
    String[] texts;

    /**
     * Thumbnail paths for the eight advert slots; whether each file exists decides which of the
     * eight image views get a bitmap and a touch handler.
     */
    File titleImageFile1, titleImageFile2, titleImageFile3, titleImageFile4, titleImageFile5, titleImageFile6, titleImageFile7, titleImageFile8;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself; passing container still lets the layout root's parameters be resolved against
        // it.
        this.rootView = inflater.inflate(R.layout.tab_news, container, false);

        // All paths share one folder under the app's directory on external storage, for example
        // .../Android/data/com.jalsarix.knoc/<currentDate>/img/menu3/title1.jpg. currentDate is read
        // again in every openDetailImage method and in the task. If it changes in between, the
        // thumbnails, detail images and texts come from different folders.
        titleImageFile1 = new File(
                Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android" + File.separator + "data"
                        + File.separator + "com.jalsarix.knoc" +
                        File.separator + GetNewJoobo2.currentDate + File.separator + "img" + File.separator + "menu3" + File.separator + "title1.jpg");
        // Only the file name changes from slot to slot: slot 2 uses title2.jpg, and so on up to
        // title8.jpg for slot 8.
        titleImageFile2 = new File(
                Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android" + File.separator + "data"
                        + File.separator + "com.jalsarix.knoc" +
                        File.separator + GetNewJoobo2.currentDate + File.separator + "img" + File.separator + "menu3" + File.separator + "title2.jpg");
        titleImageFile3 = new File(
                Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android" + File.separator + "data"
                        + File.separator + "com.jalsarix.knoc" +
                        File.separator + GetNewJoobo2.currentDate + File.separator + "img" + File.separator + "menu3" + File.separator + "title3.jpg");
        titleImageFile4 = new File(
                Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android" + File.separator + "data"
                        + File.separator + "com.jalsarix.knoc" +
                        File.separator + GetNewJoobo2.currentDate + File.separator + "img" + File.separator + "menu3" + File.separator + "title4.jpg");
        titleImageFile5 = new File(
                Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android" + File.separator + "data"
                        + File.separator + "com.jalsarix.knoc" +
                        File.separator + GetNewJoobo2.currentDate + File.separator + "img" + File.separator + "menu3" + File.separator + "title5.jpg");
        titleImageFile6 = new File(
                Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android" + File.separator + "data"
                        + File.separator + "com.jalsarix.knoc" +
                        File.separator + GetNewJoobo2.currentDate + File.separator + "img" + File.separator + "menu3" + File.separator + "title6.jpg");
        titleImageFile7 = new File(
                Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android" + File.separator + "data"
                        + File.separator + "com.jalsarix.knoc" +
                        File.separator + GetNewJoobo2.currentDate + File.separator + "img" + File.separator + "menu3" + File.separator + "title7.jpg");
        titleImageFile8 = new File(
                Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android" + File.separator + "data"
                        + File.separator + "com.jalsarix.knoc" +
                        File.separator + GetNewJoobo2.currentDate + File.separator + "img" + File.separator + "menu3" + File.separator + "title8.jpg");

        titleViews = new ArrayList<>();

        // When the file does not exist, the view keeps the image and visibility the layout gives
        // it and gets no touch handler, so no tap can open a detail image for that slot.
        if (titleImageFile1.exists()) {
            ImageView mImage = (ImageView) rootView.findViewById(R.id.titleImage);
            // decodeFile returns null when the file cannot be decoded as an image, and
            // setImageBitmap(null) then leaves the view without a bitmap even though the next
            // lines make it visible and tappable.
            mImage.setImageBitmap(BitmapFactory.decodeFile(titleImageFile1.getAbsolutePath()));
            mImage.setVisibility(View.VISIBLE);
            mImage.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only the lift of the finger opens the detail, so one tap starts one activity
                    // instead of one per move event.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        openDetailImage1();
                    }

                    // Returning true for every event, ACTION_DOWN included, keeps the rest of the
                    // gesture coming to this listener; returning false on ACTION_DOWN would stop
                    // the ACTION_UP that opens the detail image from ever arriving here. It also
                    // means any finger lift, even after a drag, counts as a tap.
                    return true;
                }
            });
        }
        // Slots 2 to 8 follow the same pattern, each pairing image view titleImageN with
        // openDetailImageN; if a view id is absent from tab_news, findViewById returns null and
        // the next line throws.
        if (titleImageFile2.exists()) {
            ImageView mImage2 = (ImageView) rootView.findViewById(R.id.titleImage2);
            mImage2.setImageBitmap(BitmapFactory.decodeFile(titleImageFile2.getAbsolutePath()));
            mImage2.setVisibility(View.VISIBLE);
            mImage2.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        openDetailImage2();
                    }

                    return true;
                }
            });
        }
        if (titleImageFile3.exists()) {
            ImageView mImage3 = (ImageView) rootView.findViewById(R.id.titleImage3);
            mImage3.setImageBitmap(BitmapFactory.decodeFile(titleImageFile3.getAbsolutePath()));
            mImage3.setVisibility(View.VISIBLE);
            mImage3.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        openDetailImage3();
                    }

                    return true;
                }
            });
        }
        if (titleImageFile4.exists()) {
            ImageView mImage4 = (ImageView) rootView.findViewById(R.id.titleImage4);
            mImage4.setImageBitmap(BitmapFactory.decodeFile(titleImageFile4.getAbsolutePath()));
            mImage4.setVisibility(View.VISIBLE);
            mImage4.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        openDetailImage4();
                    }

                    return true;
                }
            });
        }
        if (titleImageFile5.exists()) {
            ImageView mImage5 = (ImageView) rootView.findViewById(R.id.titleImage5);
            mImage5.setImageBitmap(BitmapFactory.decodeFile(titleImageFile5.getAbsolutePath()));
            mImage5.setVisibility(View.VISIBLE);
            mImage5.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        openDetailImage5();
                    }

                    return true;
                }
            });
        }
        if (titleImageFile6.exists()) {
            ImageView mImage6 = (ImageView) rootView.findViewById(R.id.titleImage6);
            mImage6.setImageBitmap(BitmapFactory.decodeFile(titleImageFile6.getAbsolutePath()));
            mImage6.setVisibility(View.VISIBLE);
            mImage6.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        openDetailImage6();
                    }

                    return true;
                }
            });
        }
        if (titleImageFile7.exists()) {
            ImageView mImage7 = (ImageView) rootView.findViewById(R.id.titleImage7);
            mImage7.setImageBitmap(BitmapFactory.decodeFile(titleImageFile7.getAbsolutePath()));
            mImage7.setVisibility(View.VISIBLE);
            mImage7.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        openDetailImage7();
                    }

                    return true;
                }
            });
        }
        if (titleImageFile8.exists()) {
            ImageView mImage8 = (ImageView) rootView.findViewById(R.id.titleImage8);
            mImage8.setImageBitmap(BitmapFactory.decodeFile(titleImageFile8.getAbsolutePath()));
            mImage8.setVisibility(View.VISIBLE);
            mImage8.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        openDetailImage8();
                    }

                    return true;
                }
            });
        }
        // From here the three parallel lists are built: titleViews, bodyViews and titleLayouts
        // each get 30 entries, and entry i of all three belongs to news slot i+1.
        this.titleViews = new ArrayList<>();
        // findViewById returns null for an id not found in the inflated layout; such a null would
        // be stored in the list and only fail later, when onPostExecute calls a method on that
        // slot.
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
        // The add order is the display order: titles[0] goes to title1, titles[1] to title2, and
        // so on up to titles[29] in title30.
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
        this.bodyViews = new ArrayList<>();
        // The cast needs each text id in tab_news to be a CharacterWrapTextView; any other view
        // type there throws ClassCastException here, before the task is started.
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
        // bodyViews is typed as TextView, so the subclass is reached only through the base type's
        // setText and setVisibility.
        bodyViews.add(text1);
        bodyViews.add(text2);
        bodyViews.add(text3);
        bodyViews.add(text4);
        bodyViews.add(text5);
        bodyViews.add(text6);
        bodyViews.add(text7);
        bodyViews.add(text8);
        bodyViews.add(text9);
        bodyViews.add(text10);
        bodyViews.add(text11);
        bodyViews.add(text12);
        bodyViews.add(text13);
        bodyViews.add(text14);
        bodyViews.add(text15);
        bodyViews.add(text16);
        bodyViews.add(text17);
        bodyViews.add(text18);
        bodyViews.add(text19);
        bodyViews.add(text20);
        bodyViews.add(text21);
        bodyViews.add(text22);
        bodyViews.add(text23);
        bodyViews.add(text24);
        bodyViews.add(text25);
        bodyViews.add(text26);
        bodyViews.add(text27);
        bodyViews.add(text28);
        bodyViews.add(text29);
        bodyViews.add(text30);
        this.titleLayouts = new ArrayList<>();
        // The layout ids use ordinal words, so the mapping from id to slot is fixed by the order
        // of these lines rather than by a number in the id; a row added to the layout needs a line
        // here at the matching position.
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
        // titleLayouts.size() is the bound of the title loop in onPostExecute, and that loop also
        // indexes titleViews, so both lists must keep the same length or get(index) throws.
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
        // onPostExecute is posted to the UI thread, so it cannot run before this method returns,
        // and by then all three lists are complete. Each time the view is created, a new task
        // starts and rereads both files.
        new LoadTextsTask().execute();
        return this.rootView;
    }

    /**
     * Only forwards to the superclass; all setup of the views happens in onCreateView.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Detail image paths for slots 2 to 8, rebuilt on every tap by the matching openDetailImage
     * method and read only inside that method.
     */
    File detailImageFile2;
    File detailImageFile3;
    File detailImageFile4;
    File detailImageFile5;
    File detailImageFile6;
    File detailImageFile7;
    File detailImageFile8;

    /**
     * Runs on the UI thread from the slot 1 thumbnail's touch handler after ACTION_UP. The detail
     * image is 1.jpg in the same img/menu3 folder as title1.jpg, and the path is passed on whether
     * or not that file exists.
     */
    public void openDetailImage1() {
        titleImageFile1 = new File(
                Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android" + File.separator + "data"
                        + File.separator + "com.jalsarix.knoc" +
                        File.separator + GetNewJoobo2.currentDate + File.separator + "img" + File.separator + "menu3" + File.separator + "1.jpg");

        // ImageViewZoom receives two string extras, the image path under "path" and a label under
        // "name"; a receiver looks them up by these exact keys.
        Intent intent = new Intent(getActivity(), ImageViewZoom.class);
        intent.putExtra("path", titleImageFile1.getAbsolutePath());
        // All eight methods send this same label, so the opened screen can tell the slots apart
        // only by the path.
        intent.putExtra("name", "특별광고");
        startActivity(intent);
    }

    /**
     * Slot 2: the path of 2.jpg in the folder named by GetNewJoobo2.currentDate at the moment of
     * the tap, which can differ from the folder the thumbnail came from.
     */
    public void openDetailImage2() {
        detailImageFile2 = new File(
                Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android" + File.separator + "data"
                        + File.separator + "com.jalsarix.knoc" +
                        File.separator + GetNewJoobo2.currentDate + File.separator + "img" + File.separator + "menu3" + File.separator + "2.jpg");

        Intent intent = new Intent(getActivity(), ImageViewZoom.class);
        intent.putExtra("path", detailImageFile2.getAbsolutePath());
        intent.putExtra("name", "특별광고");
        startActivity(intent);
    }

    /**
     * Slot 3, same steps with 3.jpg; only the file name and the field differ from the other slots.
     */
    public void openDetailImage3() {
        detailImageFile3 = new File(
                Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android" + File.separator + "data"
                        + File.separator + "com.jalsarix.knoc" +
                        File.separator + GetNewJoobo2.currentDate + File.separator + "img" + File.separator + "menu3" + File.separator + "3.jpg");

        Intent intent = new Intent(getActivity(), ImageViewZoom.class);
        intent.putExtra("path", detailImageFile3.getAbsolutePath());
        intent.putExtra("name", "특별광고");
        startActivity(intent);
    }

    public void openDetailImage4() {
        detailImageFile4 = new File(
                Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android" + File.separator + "data"
                        + File.separator + "com.jalsarix.knoc" +
                        File.separator + GetNewJoobo2.currentDate + File.separator + "img" + File.separator + "menu3" + File.separator + "4.jpg");

        Intent intent = new Intent(getActivity(), ImageViewZoom.class);
        intent.putExtra("path", detailImageFile4.getAbsolutePath());
        intent.putExtra("name", "특별광고");
        startActivity(intent);
    }

    public void openDetailImage5() {
        detailImageFile5 = new File(
                Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android" + File.separator + "data"
                        + File.separator + "com.jalsarix.knoc" +
                        File.separator + GetNewJoobo2.currentDate + File.separator + "img" + File.separator + "menu3" + File.separator + "5.jpg");

        Intent intent = new Intent(getActivity(), ImageViewZoom.class);
        intent.putExtra("path", detailImageFile5.getAbsolutePath());
        intent.putExtra("name", "특별광고");
        startActivity(intent);
    }

    public void openDetailImage6() {
        detailImageFile6 = new File(
                Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android" + File.separator + "data"
                        + File.separator + "com.jalsarix.knoc" +
                        File.separator + GetNewJoobo2.currentDate + File.separator + "img" + File.separator + "menu3" + File.separator + "6.jpg");

        Intent intent = new Intent(getActivity(), ImageViewZoom.class);
        intent.putExtra("path", detailImageFile6.getAbsolutePath());
        intent.putExtra("name", "특별광고");
        startActivity(intent);
    }

    public void openDetailImage7() {
        detailImageFile7 = new File(
                Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android" + File.separator + "data"
                        + File.separator + "com.jalsarix.knoc" +
                        File.separator + GetNewJoobo2.currentDate + File.separator + "img" + File.separator + "menu3" + File.separator + "7.jpg");

        Intent intent = new Intent(getActivity(), ImageViewZoom.class);
        intent.putExtra("path", detailImageFile7.getAbsolutePath());
        intent.putExtra("name", "특별광고");
        startActivity(intent);
    }

    /**
     * Slot 8 mirrors the others; a ninth slot would need a thumbnail field, a view in tab_news, a
     * block in onCreateView and a method like this one.
     */
    public void openDetailImage8() {
        detailImageFile8 = new File(
                Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android" + File.separator + "data"
                        + File.separator + "com.jalsarix.knoc" +
                        File.separator + GetNewJoobo2.currentDate + File.separator + "img" + File.separator + "menu3" + File.separator + "8.jpg");

        Intent intent = new Intent(getActivity(), ImageViewZoom.class);
        intent.putExtra("path", detailImageFile8.getAbsolutePath());
        intent.putExtra("name", "특별광고");
        startActivity(intent);
    }

    /**
     * A non-static inner class, so each instance holds the enclosing fragment and writes its
     * titles and texts fields directly through NewsFragment.this. execute is called with no
     * arguments, and params is not read.
     */
    public class LoadTextsTask extends AsyncTask<String, Void, Integer> {

        protected void onPreExecute() {

        }

        @Override
        protected Integer doInBackground(String... params) {
            Integer result = 0;
            // Both files live under Android/data/com.jalsarix.knoc/, then a folder named by
            // GetNewJoobo2.currentDate, then news4, on external storage. Changing that value
            // points both reads at another folder.
            try {
                // Titles are stored as one '#'-separated list
                String file = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android" + File.separator + "data" + File.separator
                        + "com.jalsarix.knoc" + File.separator + GetNewJoobo2.currentDate+ File.separator + "news4" + File.separator + "title.txt";
                // If title.txt is absent or unreadable, the exception jumps to the empty catch,
                // text.txt is never read, and both arrays keep their previous values, null on a
                // first run, so onPostExecute shows no entry.
                FileInputStream fis = new FileInputStream(file);
                // InputStreamReader without a charset argument uses the platform default, which on
                // Android is UTF-8.
                BufferedReader br = new BufferedReader(new InputStreamReader(fis));
                String str = "";
                String line;
                // readLine drops line terminators, so lines are joined with nothing between them:
                // "A#B" and then "C#D" become "A#BC#D". Only '#' separates entries; a line break
                // in the file does not.
                while ((line = br.readLine()) != null) {
                    str += line;
                }
                // A leading byte order mark would otherwise stick to the front of the first title;
                // replace removes every U+FEFF, wherever it appears.
                String titles = str.replace("\uFEFF", "");
                // split drops trailing empty strings but keeps leading and inner ones: "A##B#"
                // gives A, an empty string and B, and an empty file gives one empty string, so one
                // row is still made visible with an empty title.
                NewsFragment.this.titles = titles.split("#");

                // Body texts use the same format, with '$' marking line breaks
                file = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android" + File.separator + "data" + File.separator
                        + "com.jalsarix.knoc" + File.separator + GetNewJoobo2.currentDate+ File.separator  + "news4" + File.separator + "text.txt";
                // Reached only when title.txt was read without an exception; if text.txt then
                // fails, titles are shown and the body views keep the visibility the layout gives
                // them.
                fis = new FileInputStream(file);
                br = new BufferedReader(new InputStreamReader(fis));
                str = "";
                // Joined the same way, so a break inside a body has to be written as '$' in the
                // file, since real line breaks are lost here.
                while ((line = br.readLine()) != null) {
                    str = str + line;
                }
                String texts = str.replace("\uFEFF", "");
                // Bodies pair with titles by position only: if text.txt has fewer entries, the
                // last titles show without a body, and extra bodies become visible below rows
                // whose title stays unset.
                NewsFragment.this.texts = texts.split("#");

            } catch (IOException e) {
            }

            return result;
        }

        /**
         * Runs on the UI thread after doInBackground, so the views can be changed here. The two
         * loops are independent, each stopping at the shorter of its array and its list of 30
         * views.
         */
        protected void onPostExecute(Integer result) {
            int index = 0;
            // Null when title.txt could not be read; the rows then keep the visibility the layout
            // gives them.
            if (NewsFragment.this.titles != null) {
                for (String s : NewsFragment.this.titles) {
                    if (index == titleLayouts.size()) break; // 30 slots; later entries are not shown
                    titleLayouts.get(index).setVisibility(View.VISIBLE);
                    // trim removes leading and trailing whitespace, so spaces around each '#' in
                    // the file do not show: " A # B " yields "A" and "B".
                    NewsFragment.this.titleViews.get(index).setText(s.trim());
                    index++;
                }
            }
            index = 0;
            // Null when text.txt was not read, either because it failed or because title.txt
            // failed first.
            if (NewsFragment.this.texts != null) {
                for (String s : NewsFragment.this.texts) {
                    if (index == NewsFragment.this.bodyViews.size()) break; // 30 slots; later entries are not shown
                    NewsFragment.this.bodyViews.get(index).setVisibility(View.VISIBLE);
                    // '$' becomes a newline before trimming, so a '$' at either end turns into a
                    // line break that trim then removes: "$Hi$there$" shows as "Hi" and "there" on
                    // two lines.
                    NewsFragment.this.bodyViews.get(index).setText(s.replace("$", "\n").trim());
                    index++;
                }
            }
        }
    }
}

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
 * Fills the tab_news layout with up to eight tappable thumbnail images and up to 30 title/text
 * pairs. Everything is read from files under the GetNewJoobo2.currentDate folder on external
 * storage; this class only reads them and never creates them.
 */
public class NewsFragment extends a.b.d.a.i {
    private View rootView;
    ArrayList<TextView> titleViews;
    ArrayList<TextView> textViews;
    ArrayList<RelativeLayout> titleLayouts;

    /**
     * These are the thumbnail files for the eight image slots. titleImageFile1 is later
     * overwritten by openDetailImage1.
     */
    File titleImageFile1, titleImageFile2, titleImageFile3, titleImageFile4, titleImageFile5, titleImageFile6, titleImageFile7, titleImageFile8;

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves attaching the view to the caller that receives rootView; the layout
        // parameters still come from container.
        rootView = inflater.inflate(R.layout.tab_news, container, false);

        // All paths share one folder under the app's directory on external storage, for example
        // .../Android/data/com.jalsarix.knoc/<currentDate>/img/menu3/title1.jpg. currentDate is read
        // again in every openDetailImage method and in the task. If it changes in between, the
        // thumbnails, detail images and texts come from different folders.
        titleImageFile1 = new File(
                Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android" + File.separator + "data"
                        + File.separator + "com.jalsarix.knoc" +
                        File.separator + GetNewJoobo2.currentDate + File.separator + "img" + File.separator + "menu3" + File.separator + "title1.jpg");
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

        // If a thumbnail file is missing, its slot is left as the layout defines it, with no image
        // and no touch listener, so its detail image cannot be opened. All eight blocks follow one
        // pattern: titleN.jpg goes into titleImage or titleImageN, and a tap calls
        // openDetailImageN.
        if (titleImageFile1.exists()) {
            ImageView mImage = (ImageView) rootView.findViewById(R.id.titleImage);
            // decodeFile returns null when a file exists but cannot be decoded. The view then
            // shows no bitmap but is still made visible and tappable.
            mImage.setImageBitmap(BitmapFactory.decodeFile(titleImageFile1.getAbsolutePath()));
            mImage.setVisibility(View.VISIBLE);
            mImage.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only the release opens the detail image. Because the view owns the gesture,
                    // ACTION_UP arrives even if the finger slid off the thumbnail first. A gesture
                    // that ends in ACTION_CANCEL opens nothing.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        openDetailImage1();
                    }

                    // Returning true for every action, including ACTION_DOWN, keeps the rest of
                    // the gesture coming to this listener, and with it ACTION_UP. Returning false
                    // on ACTION_DOWN would stop the detail from ever opening. It also stops the
                    // view's own click handling from seeing these events.
                    return true;
                }
            });
        }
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
        // Index i in titleViews, titleLayouts and textViews must describe the same entry. The
        // order of these add calls, title1 to title30, is what maps entry i of title.txt to its
        // view.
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
        // These ids must be CharacterWrapTextView in tab_news, or the cast throws
        // ClassCastException while the view is built. They are stored as plain TextView in
        // textViews.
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
        // For titles, onPostExecute makes these enclosing layouts visible rather than the title
        // TextViews. For texts, it makes the TextViews themselves visible.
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
        titleLayouts.add(thirtythTitle);

        // The task is started last, after all three lists are filled, because onPostExecute
        // indexes into them. rootView is returned before the files are read, and the slots appear
        // only when the task finishes.
        new NewsLoadTask().execute();

        return rootView;
    }


    @Override
    public void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);
    }

    /**
     * There is no detailImageFile1, because openDetailImage1 keeps its path in titleImageFile1.
     */
    File detailImageFile2;
    File detailImageFile3;
    File detailImageFile4;
    File detailImageFile5;
    File detailImageFile6;
    File detailImageFile7;
    File detailImageFile8;

    public void openDetailImage1() {
        // The detail image N.jpg sits next to the thumbnail titleN.jpg in the same menu3 folder.
        // This method writes into titleImageFile1, so after the first tap that field names 1.jpg
        // instead of title1.jpg. The thumbnail was already decoded, and the shown code does not
        // read the field again for it.
        titleImageFile1 = new File(
                Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android" + File.separator + "data"
                        + File.separator + "com.jalsarix.knoc" +
                        File.separator + GetNewJoobo2.currentDate + File.separator + "img" + File.separator + "menu3" + File.separator + "1.jpg");

        Intent intent = new Intent(b(), ImageViewZoom.class);
        // ImageViewZoom receives the file only as this absolute path string under "path". All
        // eight slots pass the same "name" string.
        intent.putExtra("path", titleImageFile1.getAbsolutePath());
        intent.putExtra("name", "특별광고");
        a(intent);
    }

    public void openDetailImage2() {
        detailImageFile2 = new File(
                Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android" + File.separator + "data"
                        + File.separator + "com.jalsarix.knoc" +
                        File.separator + GetNewJoobo2.currentDate + File.separator + "img" + File.separator + "menu3" + File.separator + "2.jpg");

        Intent intent = new Intent(b(), ImageViewZoom.class);
        intent.putExtra("path", detailImageFile2.getAbsolutePath());
        intent.putExtra("name", "특별광고");
        a(intent);
    }

    public void openDetailImage3() {
        detailImageFile3 = new File(
                Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android" + File.separator + "data"
                        + File.separator + "com.jalsarix.knoc" +
                        File.separator + GetNewJoobo2.currentDate + File.separator + "img" + File.separator + "menu3" + File.separator + "3.jpg");

        Intent intent = new Intent(b(), ImageViewZoom.class);
        intent.putExtra("path", detailImageFile3.getAbsolutePath());
        intent.putExtra("name", "특별광고");
        a(intent);
    }

    public void openDetailImage4() {
        detailImageFile4 = new File(
                Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android" + File.separator + "data"
                        + File.separator + "com.jalsarix.knoc" +
                        File.separator + GetNewJoobo2.currentDate + File.separator + "img" + File.separator + "menu3" + File.separator + "4.jpg");

        Intent intent = new Intent(b(), ImageViewZoom.class);
        intent.putExtra("path", detailImageFile4.getAbsolutePath());
        intent.putExtra("name", "특별광고");
        a(intent);
    }

    public void openDetailImage5() {
        detailImageFile5 = new File(
                Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android" + File.separator + "data"
                        + File.separator + "com.jalsarix.knoc" +
                        File.separator + GetNewJoobo2.currentDate + File.separator + "img" + File.separator + "menu3" + File.separator + "5.jpg");

        Intent intent = new Intent(b(), ImageViewZoom.class);
        intent.putExtra("path", detailImageFile5.getAbsolutePath());
        intent.putExtra("name", "특별광고");
        a(intent);
    }

    public void openDetailImage6() {
        detailImageFile6 = new File(
                Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android" + File.separator + "data"
                        + File.separator + "com.jalsarix.knoc" +
                        File.separator + GetNewJoobo2.currentDate + File.separator + "img" + File.separator + "menu3" + File.separator + "6.jpg");

        Intent intent = new Intent(b(), ImageViewZoom.class);
        intent.putExtra("path", detailImageFile6.getAbsolutePath());
        intent.putExtra("name", "특별광고");
        a(intent);
    }

    public void openDetailImage7() {
        detailImageFile7 = new File(
                Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android" + File.separator + "data"
                        + File.separator + "com.jalsarix.knoc" +
                        File.separator + GetNewJoobo2.currentDate + File.separator + "img" + File.separator + "menu3" + File.separator + "7.jpg");

        Intent intent = new Intent(b(), ImageViewZoom.class);
        intent.putExtra("path", detailImageFile7.getAbsolutePath());
        intent.putExtra("name", "특별광고");
        a(intent);
    }

    public void openDetailImage8() {
        detailImageFile8 = new File(
                Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android" + File.separator + "data"
                        + File.separator + "com.jalsarix.knoc" +
                        File.separator + GetNewJoobo2.currentDate + File.separator + "img" + File.separator + "menu3" + File.separator + "8.jpg");

        Intent intent = new Intent(b(), ImageViewZoom.class);
        intent.putExtra("path", detailImageFile8.getAbsolutePath());
        intent.putExtra("name", "특별광고");
        a(intent);
    }

    /**
     * These arrays are written in doInBackground on a worker thread and read in onPostExecute on
     * the main thread; AsyncTask makes those writes visible to onPostExecute. They are not cleared
     * before a load, so a later task whose read fails leaves the previous entries in place.
     */
    String[] titles;
    String[] texts;
    /**
     * Reads news1/title.txt and news1/text.txt from the currentDate folder off the main thread,
     * then fills the slots on the main thread. As an inner class it holds a reference to this
     * fragment and its view lists.
     */
    public class NewsLoadTask extends AsyncTask<String, Void, Integer> {
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Integer doInBackground(String... params) {
            Integer returnV = 0;
            // An IOException ends reading at the point where it happened. If title.txt is missing,
            // both arrays keep their earlier values. If title.txt reads but text.txt is missing,
            // titles is updated and texts keeps its earlier value.
            try {
                String imagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android" + File.separator + "data"
                        + File.separator + "com.jalsarix.knoc" +
                        File.separator + GetNewJoobo2.currentDate + File.separator + "news1" + File.separator + "title.txt";
                FileInputStream inputStream = new FileInputStream(imagePath);
                BufferedReader contentReader = new BufferedReader(new InputStreamReader(inputStream));

                String imageList = "";
                String line;
                // readLine strips line terminators, so lines are joined with nothing between them:
                // "A" and "B#C" on two lines become "AB#C". Line breaks in the file carry no
                // meaning; only '#' separates entries.
                while ((line = contentReader.readLine()) != null) {
                    imageList += line;
                }

                // strip the byte order mark before splitting entries
                titles = imageList.replace("\ufeff", "").split("#");

                // imagePath, inputStream and contentReader are reused for the second file; the
                // first reader is not touched again.
                imagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android" + File.separator + "data"
                        + File.separator + "com.jalsarix.knoc" +
                        File.separator + GetNewJoobo2.currentDate + File.separator + "news1" + File.separator + "text.txt";
                inputStream = new FileInputStream(imagePath);
                contentReader = new BufferedReader(new InputStreamReader(inputStream));

                imageList = "";
                while ((line = contentReader.readLine()) != null) {
                    imageList += line;
                }
                // Uses the same cleanup and split as titles. Text entry i pairs with title entry i
                // only by position, and nothing checks that both files hold the same number of
                // entries.
                texts = imageList.replace("\ufeff", "").split("#");
            } catch (IOException e) {
            }
            return returnV;

        }

        @Override
        protected void onPostExecute(Integer result) {
            int i = 0;
            // titles stays as it was when title.txt could not be opened or read, because the
            // exception stops doInBackground before the assignment. On a first load that means
            // null, and no slot is shown.
            if (titles != null) {
                // split drops trailing empty strings, so "A#B#" gives two entries. A leading '#'
                // gives an empty first entry, and an empty file gives one empty entry, which still
                // shows one slot with blank text.
                for(String title : titles){
                    // Entry i makes titleLayouts[i] visible and fills titleViews[i], so title.txt
                    // may hold at most 30 entries, the number of slots registered in the view
                    // method. A 31st entry would throw IndexOutOfBoundsException from get(i).
                    titleLayouts.get(i).setVisibility(View.VISIBLE);
                    // trim removes spaces around each '#', so "A # B" shows "A" and "B".
                    titleViews.get(i).setText(title.trim());
                    i++;
                }
            }
            i = 0;
            if (texts != null) {
                for(String text : texts){
                    textViews.get(i).setVisibility(View.VISIBLE);
                    // '$' stands for a line break inside a text entry, because real line breaks
                    // are lost while reading: "Line one$Line two" shows on two lines. trim runs
                    // after the replacement, so a leading or trailing '$' leaves no blank line.
                    textViews.get(i).setText(text.replace("$", "\n").trim());
                    i++;
                }
            }
        }
    }


}

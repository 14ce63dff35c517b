/*
 * Builds a tappable list of intro entries from three '#'-separated text files kept in a dated
 * folder on external storage, then opens the chosen entry in another screen. title.txt gives the
 * row titles, which are paired in order with twelve bundled icons; action.txt gives each row's
 * type and html.txt each row's path. The lists names, types and paths line up by index, so one row
 * index reads from all three. A row tap stores its index in selectedIndex and starts an animation
 * picked by position. When that animation ends, onAnimationEnd opens ImageViewZoom for "jpg" rows
 * or WebView02 for any other type, and passes the path and title as extras.
 */
package com.jalsarix.knoc;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Listens to its own row animations, so navigation waits until the tapped row's animation has
 * finished.
 */
public class IntroFragment extends android.support.v4.app.Fragment implements Animation.AnimationListener{

    ListView listView;
    IntroAdapter adapter;
    ArrayList<IntroItem> items;
    String titlePath;
    String actionPath;
    String htmlPath;
    /**
     * Written by the row click handler and read in onAnimationEnd, which carries the tapped
     * position from the tap to the moment of navigation.
     */
    int selectedIndex = 0;
    /**
     * Twelve animations, one per row position from 0 to 11; a resource used for several rows is
     * loaded into a separate instance for each of them.
     */
    Animation introFadeAnim;
    Animation introFadeAnim2;
    Animation introScaleAnim;
    Animation introFadeAnim3;
    Animation introShakeAnim;
    Animation introSlideAnim;
    Animation introShakeAnim2;
    Animation introSlideAnim2;
    Animation introFadeAnim4;
    Animation introFadeAnim5;
    Animation introSlideAnim3;
    Animation introScaleAnim2;
    /**
     * Holds exactly twelve bitmaps, which also caps how many title entries become rows.
     */
    ArrayList<Bitmap> icons;
    /**
     * Filled from action.txt; a trimmed value of "jpg" sends a row to the image viewer.
     */
    ArrayList<String> types;
    /**
     * Row titles from title.txt, in the same order as items.
     */
    ArrayList<String> names;
    /**
     * Per-row targets from html.txt, read only for rows whose type is not "jpg".
     */
    ArrayList<String> paths;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.intro, null);

        ImageView imageView = (ImageView) view.findViewById(R.id.img);
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        double scale = .35;
        // The header image gets 35% of the display height, e.g. a 1920 px tall screen gives
        // (int)(1920 * .35) = 672 px.
        params.height = (int) ( (getResources().getDisplayMetrics().heightPixels) * (scale));
        imageView.setLayoutParams(params);
        // All three input files share the folder
        // Android/data/com.jalsarix.knoc/<GetNewJoobo2.currentDate>/intro under the external
        // storage root, so that date field must be set before this view is created.
        String title = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android" + File.separator
                + "data" + File.separator + "com.jalsarix.knoc" + File.separator+ GetNewJoobo2.currentDate + File.separator + "intro"+File.separator+"title.txt";
        titlePath = title;
        String action = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android" + File.separator
                + "data" + File.separator + "com.jalsarix.knoc" + File.separator+ GetNewJoobo2.currentDate + File.separator + "intro"+File.separator+"action.txt";
        actionPath = action;

        String html = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android" + File.separator
                + "data" + File.separator + "com.jalsarix.knoc" + File.separator+ GetNewJoobo2.currentDate + File.separator + "intro"+File.separator+"html.txt";
        htmlPath = html;


        introFadeAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_translate);
        introFadeAnim2 = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_translate2);
        introScaleAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.scale);
        introFadeAnim3 = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_translate);
        introShakeAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.incorrect_shake);
        introSlideAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
        introShakeAnim2 = AnimationUtils.loadAnimation(getActivity(), R.anim.incorrect_shake);
        introSlideAnim2 = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
        introFadeAnim4 = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_translate);
        introFadeAnim5 = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_translate2);
        introSlideAnim3 = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
        introScaleAnim2 = AnimationUtils.loadAnimation(getActivity(), R.anim.scale);

        // Every row animation reports back to this fragment, so whichever one plays ends in
        // onAnimationEnd.
        introFadeAnim.setAnimationListener(this);
        introFadeAnim2.setAnimationListener(this);
        introScaleAnim.setAnimationListener(this);
        introFadeAnim3.setAnimationListener(this);
        introShakeAnim.setAnimationListener(this);
        introSlideAnim.setAnimationListener(this);
        introShakeAnim2.setAnimationListener(this);
        introSlideAnim2.setAnimationListener(this);
        introFadeAnim4.setAnimationListener(this);
        introFadeAnim5.setAnimationListener(this);
        introSlideAnim3.setAnimationListener(this);
        introScaleAnim2.setAnimationListener(this);

        listView = (ListView) view.findViewById(R.id.listView);

        ImageView img = (ImageView) view.findViewById(R.id.img);



        BitmapFactory.decodeResource(getResources(), R.drawable.p001);


        Bitmap icon1 = BitmapFactory.decodeResource(getResources(), R.drawable.icon13);
        Bitmap icon2 = BitmapFactory.decodeResource(getResources(), R.drawable.icon14);
        Bitmap icon3 = BitmapFactory.decodeResource(getResources(), R.drawable.icon15);
        Bitmap icon4 = BitmapFactory.decodeResource(getResources(), R.drawable.icon16);
        Bitmap icon5 = BitmapFactory.decodeResource(getResources(), R.drawable.icon05);
        Bitmap icon6 = BitmapFactory.decodeResource(getResources(), R.drawable.icon06);
        Bitmap icon7 = BitmapFactory.decodeResource(getResources(), R.drawable.icon07);
        Bitmap icon8 = BitmapFactory.decodeResource(getResources(), R.drawable.icon08);
        Bitmap icon9 = BitmapFactory.decodeResource(getResources(), R.drawable.icon09);
        Bitmap icon10 = BitmapFactory.decodeResource(getResources(), R.drawable.icon10);
        Bitmap icon11 = BitmapFactory.decodeResource(getResources(), R.drawable.icon11);
        Bitmap icon12 = BitmapFactory.decodeResource(getResources(), R.drawable.icon12);
        icons = new ArrayList<>();
        paths = new ArrayList<>();
        types = new ArrayList<>();
        names = new ArrayList<>();
        // The order added here decides which icon each row shows: the row at index k gets
        // icons.get(k).
        icons.add(icon1);
        icons.add(icon2);
        icons.add(icon3);
        icons.add(icon4);
        icons.add(icon5);
        icons.add(icon6);
        icons.add(icon7);
        icons.add(icon8);
        icons.add(icon9);
        icons.add(icon10);
        icons.add(icon11);
        icons.add(icon12);

        items = new ArrayList<>();

        // If any of the three files can't be opened or read, the rest of this block is skipped,
        // and the list shows whatever items were added before the failure.
        try {
            FileInputStream fis = new FileInputStream(titlePath);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(fis));

            String line = "";
            String read = "";
            // Lines are joined with no separator, so only '#' splits entries and a line break
            // never does; a byte-order mark character is removed from each line.
            while ((line = bufferedReader.readLine()) != null) {
                line = line.replace("\ufeff", "");
                read += line;
            }


            // Entries are separated by '#'; the first title token is skipped
            String data = "";
            data += read;
            String[] tokens = data.split("#");
            // The first token is dropped and at most twelve are kept. For example, "Intro#A#B#C"
            // splits into 4 tokens, min(4, 13) = 4, and this gives rows A, B and C with icons 0, 1
            // and 2.
            int tokenCount = Math.min(tokens.length, icons.size() + 1);
            for (int x = 1; x < tokenCount; x++) items.add(new IntroItem(icons.get(x - 1), tokens[x]));
            for (int x = 1; x < tokenCount; x++) names.add(tokens[x]);


            FileInputStream fis2 = new FileInputStream(actionPath);
            BufferedReader bufferedReader2 = new BufferedReader(new InputStreamReader(fis2));

            String line2 = "";
            String read2 = "";
            while ((line2 = bufferedReader2.readLine()) != null) {
                line2 = line2.replace("\ufeff", "");
                read2 += line2;
            }

            String data2 = "";
            data2 += read2;
            String[] tokens2 = data2.split("#");
            // Unlike the title file, no leading token is dropped here, so the first action token
            // belongs to row 0.
            for (int x = 0; x < tokens2.length; x++) types.add(tokens2[x]);


            FileInputStream fis3 = new FileInputStream(htmlPath);
            BufferedReader bufferedReader3 = new BufferedReader(new InputStreamReader(fis3));

            String line3 = "";
            String read3 = "";
            while ((line3 = bufferedReader3.readLine()) != null) {
                line3 = line3.replace("\ufeff", "");
                read3 += line3;
            }

            String data3 = "";
            data3 += read3;
            String[] tokens3 = data3.split("#");
            // Also kept from token 0, so paths.get(k) matches row k.
            for (int x = 0; x < tokens3.length; x++) paths.add(tokens3[x]);


        } catch (IOException e) {
        }
        // The adapter shares the items list built above and holds no copy of it.
        adapter = new IntroAdapter(getActivity(), R.layout.cell,items);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(adapter);

        return view;


    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

        // Stops without navigating when the stored index has no matching type or name, e.g. when
        // action.txt has fewer entries than there are rows.
        if (selectedIndex < 0 || selectedIndex >= types.size() || selectedIndex >= names.size()) {
            return;
        }
        String type = types.get(selectedIndex);
        Intent intent;
        String path = "";
        // Trimming lets a value padded with spaces still count as "jpg". The image name is
        // one-based, so row 0 opens "1.jpg" from the same intro folder.
        if(type.trim().equals("jpg")){
            intent = new Intent(getActivity(), ImageViewZoom.class);
                path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android" + File.separator
                    + "data" + File.separator + "com.jalsarix.knoc" + File.separator+ GetNewJoobo2.currentDate + File.separator + "intro"+File.separator+""+(selectedIndex+1)+".jpg";

        }else{
            Log.e("type:", type);
            // Only this branch reads paths, so its length is checked only here.
            if (selectedIndex >= paths.size()) {
                return;
            }
            intent = new Intent(getActivity(), WebView02.class);
            path = paths.get(selectedIndex);
        }

        // The target screen receives the chosen file or page as "path" and the row title as
        // "name".
        intent.putExtra("path", path);
        intent.putExtra("name", names.get(selectedIndex));
        startActivity(intent);


    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * Binds each IntroItem to the cell layout, showing its icon and title.
     */
    class IntroAdapter extends BaseAdapter{
        Context context;
        int layoutResId;
        ArrayList<IntroItem> items;
        LayoutInflater inflater;

        IntroAdapter(Context context, int layoutResId, ArrayList<IntroItem> items){
            this.context = context;
            this.layoutResId = layoutResId;
            this.items = items;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public String getItem(int i) {
            // Returns the row title rather than the IntroItem object.
            return items.get(i).name;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View v, ViewGroup vg) {
            View view = v;
            // Inflates a cell only when no recycled view is given; a reused cell has both its
            // image and its text overwritten below.
            if(view == null){
                view = inflater.inflate(layoutResId, vg, false);
            }

            ImageView leftImage = (ImageView) view.findViewById(R.id.left_image);
            leftImage.setImageBitmap(items.get(i).icon);

            TextView nameTv = (TextView) view.findViewById(R.id.name_tv);
            nameTv.setText(items.get(i).name);


            // Each call sets the list's single click listener again; every instance acts the same
            // way, so the last one set handles all taps.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    selectedIndex = i;
                    // Position picks the animation. Any index of 11 or more uses introScaleAnim2,
                    // and with twelve icons the highest row index is 11.
                    if(i == 0) view.startAnimation(introFadeAnim);
                    else if(i == 1) view.startAnimation(introFadeAnim2);
                    else if(i == 2) view.startAnimation(introScaleAnim);
                    else if(i == 3) view.startAnimation(introFadeAnim3);
                    else if(i == 4) view.startAnimation(introShakeAnim);
                    else if(i == 5) view.startAnimation(introSlideAnim);
                    else if(i == 6) view.startAnimation(introShakeAnim2);
                    else if(i == 7) view.startAnimation(introSlideAnim2);
                    else if(i == 8) view.startAnimation(introFadeAnim4);
                    else if(i == 9) view.startAnimation(introFadeAnim5);
                    else if(i == 10) view.startAnimation(introSlideAnim3);
                    else  view.startAnimation(introScaleAnim2);
                }
            });


            return view;
        }
    }

    /**
     * Pairs one bundled icon with one title from title.txt for a single row.
     */
    class IntroItem{
        Bitmap icon;
        String name;

        IntroItem(Bitmap icon, String name){
            this.icon = icon;
            this.name = name;
        }
    }
}

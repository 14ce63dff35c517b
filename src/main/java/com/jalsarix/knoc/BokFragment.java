/*
 * Shows a list of titles read from text files in a date-named "bok" folder on external storage,
 * and opens an image or a URL when a row is tapped. onCreateView reads three '#'-separated files
 * into parallel lists and binds the titles to the ListView through ThumbnailAdapter. Tapping a row
 * saves its position in selectedIndex and plays an animation chosen by that position. Every
 * animation reports back to this fragment, and onAnimationEnd then uses selectedIndex to pick the
 * next screen: ImageViewZoom for "jpg" actions, or an ACTION_VIEW intent on the matching html
 * entry.
 */
package com.jalsarix.knoc;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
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

public class BokFragment extends android.support.v4.app.Fragment implements Animation.AnimationListener{


    ListView listView;
    ArrayList<ListItem> items;
    ThumbnailAdapter adapter;
    /**
     * Full paths to title.txt, action.txt and html.txt, set in onCreateView; the folder includes
     * GetNewJoobo2.currentDate, so it changes with that value.
     */
    String titlePath, actionPath, htmlPath;

    /**
     * One animation per list position from 0 to 15, so onItemClick can pick one by row index; any
     * row past 15 reuses clickAnim15.
     */
    Animation clickAnim0, clickAnim1, clickAnim2, clickAnim3, clickAnim4,
    clickAnim5, clickAnim6, clickAnim7, clickAnim8, clickAnim9,
    clickAnim10, clickAnim11, clickAnim12, clickAnim13, clickAnim14,
    clickAnim15;

    /**
     * Lists that share row indexes: names[p] and items[p] come from the titles, actions[p] decides
     * how row p opens, and htmlList[p] is the URL used when that action is not "jpg".
     */
    ArrayList<String> actions, names, htmlList;

    /**
     * Set by onItemClick before the animation starts, and read in onAnimationEnd once the
     * animation finishes.
     */
    int selectedIndex = 0;

    @Override
    public void onResume() {
        super.onResume();
    }




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.image4, null);
        // The three paths differ only in the file name; each is rebuilt every time the view is
        // created.
        titlePath = Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + "Android" + File.separator + "data" + File.separator + "com.jalsarix.knoc"+File.separator + GetNewJoobo2.currentDate+File.separator+"bok" + File.separator + "title.txt";
        actionPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + "Android" + File.separator + "data" + File.separator + "com.jalsarix.knoc"+File.separator + GetNewJoobo2.currentDate+File.separator+"bok" + File.separator + "action.txt";
        htmlPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + "Android" + File.separator + "data" + File.separator + "com.jalsarix.knoc"+File.separator + GetNewJoobo2.currentDate+File.separator+"bok" + File.separator + "html.txt";


        // Each field gets its own Animation instance even when the resource repeats, as with
        // alpha_translate in clickAnim0, clickAnim3 and clickAnim8.
        clickAnim0 = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_translate);
        clickAnim1 = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_translate2);

        clickAnim2 = AnimationUtils.loadAnimation(getActivity(), R.anim.scale);


        clickAnim3 = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_translate);

        clickAnim4 = AnimationUtils.loadAnimation(getActivity(), R.anim.incorrect_shake);
        clickAnim5 = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);

        clickAnim6 = AnimationUtils.loadAnimation(getActivity(), R.anim.incorrect_shake);
        clickAnim7 = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);

        clickAnim8 = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_translate);
        clickAnim9 = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_translate2);

        clickAnim10 = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);

        clickAnim11 = AnimationUtils.loadAnimation(getActivity(), R.anim.scale);
        clickAnim12 = AnimationUtils.loadAnimation(getActivity(), R.anim.scale);

        clickAnim13 = AnimationUtils.loadAnimation(getActivity(), R.anim.scale);
        clickAnim14 = AnimationUtils.loadAnimation(getActivity(), R.anim.scale);
        clickAnim15 = AnimationUtils.loadAnimation(getActivity(), R.anim.scale);


        // Every animation reports to this fragment, so onAnimationEnd runs after whichever row's
        // animation finishes.
        clickAnim0.setAnimationListener(this);
        clickAnim1.setAnimationListener(this);
        clickAnim2.setAnimationListener(this);
        clickAnim3.setAnimationListener(this);
        clickAnim4.setAnimationListener(this);
        clickAnim5.setAnimationListener(this);
        clickAnim6.setAnimationListener(this);
        clickAnim7.setAnimationListener(this);
        clickAnim8.setAnimationListener(this);
        clickAnim9.setAnimationListener(this);
        clickAnim10.setAnimationListener(this);
        clickAnim11.setAnimationListener(this);

        clickAnim12.setAnimationListener(this);
        clickAnim13.setAnimationListener(this);
        clickAnim14.setAnimationListener(this);
        clickAnim15.setAnimationListener(this);



        listView = (ListView) view.findViewById(R.id.listView);


        BitmapFactory.decodeResource(getResources(),R.drawable.p001);

        htmlList = new ArrayList<String>();
        actions = new ArrayList<String>();
        names = new ArrayList<String>();
        items = new ArrayList<ListItem>();
        BufferedReader reader;
        //read title
        try {
            // If any of the three files is missing, the FileNotFoundException lands in the
            // IOException handler below, and the files after it are not read.
            FileInputStream fis = new FileInputStream(titlePath);
            reader = new BufferedReader(new InputStreamReader(fis));

            String mLine="";
            String content="";

            while (true) {
                mLine = reader.readLine();
                if (mLine == null)
                    break;
                // Strips any byte-order mark, then joins lines with no separator, so a '#'
                // delimiter still works across line breaks. For example, "#A" then "#B" becomes
                // "#A#B".
                mLine=mLine.replace("\ufeff","");
                content = content + mLine;
            }


            // Text before the first '#' is skipped because the loop starts at 1. For example,
            // "#Intro#News" gives rows "Intro" and "News", while "x#A" gives only "A".
            String[] contentSplit1 = content.split("#");


            for (int i = 1; i < contentSplit1.length; i++) {

                items.add(new ListItem(BitmapFactory.decodeResource(getResources(), R.drawable.dot), contentSplit1[i]));
                names.add(contentSplit1[i]);
            }


            //read action
            FileInputStream fis2 = new FileInputStream(actionPath);
            reader = new BufferedReader(new InputStreamReader(fis2));
            mLine ="";
            content="";

            while (true) {
                mLine = reader.readLine();
                if (mLine == null)
                    break;
                mLine=mLine.replace("\ufeff","");
                content = content + mLine;
            }


            String[] contentSplit2 = content.split("#");

            // Unlike the titles, actions start at index 0, so "jpg#web" gives actions[0]="jpg" and
            // actions[1]="web", matching title rows 0 and 1.
            for (int i = 0; i < contentSplit2.length; i++) {

                actions.add(contentSplit2[i]);
            }



            //read html
            FileInputStream fis3 = new FileInputStream(htmlPath);
            reader = new BufferedReader(new InputStreamReader(fis3));
            mLine ="";
            content="";

            while (true) {
                mLine = reader.readLine();
                if (mLine == null)
                    break;
                mLine=mLine.replace("\ufeff","");
                content = content + mLine;
            }


            String[] contentSplit3 = content.split("#");

            // html entries also start at index 0, so htmlList[p] pairs with list row p.
            for (int i = 0; i < contentSplit3.length; i++) {

                htmlList.add(contentSplit3[i]);
            }

        } catch (final IOException e) {
            // On a read failure the list shows no rows, but entries already added to actions,
            // names or htmlList stay.
            items.clear();
        }






        // The adapter holds the same items list, so the rows are exactly what was read above.
        adapter = new ThumbnailAdapter(getActivity(), R.layout.dash_list_item_no_phone2, items);

        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        listView.setAdapter(adapter);


        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * One row of the list: the dot bitmap and one title taken from title.txt.
     */
    class ListItem {
        Bitmap image;
        String name;

        ListItem(Bitmap image, String name){
            this.image = image;
            this.name = name;
        }
    }


    /**
     * Turns each ListItem into a row view, reusing convertView when the list supplies one.
     */
    class ThumbnailAdapter extends BaseAdapter {
        Context ctx;
        LayoutInflater layoutInflater;
        ArrayList<ListItem> items;
        int layout;

        ThumbnailAdapter(Context context, int resource, ArrayList<ListItem> items) {
            ctx = context;
            this.items = items;
            layout = resource;
            layoutInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public String getItem(int position) {
            // Returns the row's title string, not the ListItem itself.
            return items.get(position).name;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = layoutInflater.inflate(layout, parent, false);
            }

            ImageView ivLeft = (ImageView) view.findViewById(R.id.left_image);
            ivLeft.setImageBitmap(items.get(position).image);


            TextView tvName = (TextView) view.findViewById(R.id.name_tv);
            tvName.setText(items.get(position).name);


            // Binding any row sets the single click listener for the whole ListView; each call
            // replaces the previous listener with one of the same behaviour.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id){

                    // Stored before the animation starts, because onAnimationEnd has no position
                    // of its own and reads this field.
                    selectedIndex = position;


                    // Maps a row position to its animation. For example, position 4 plays
                    // incorrect_shake (clickAnim4) and position 20 plays clickAnim15.
                    Animation [] anims = new Animation[16];
                    anims[0] = clickAnim0;
                    anims[1] = clickAnim1;
                    anims[2] = clickAnim2;
                    anims[3] = clickAnim3;
                    anims[4] = clickAnim4;
                    anims[5] = clickAnim5;
                    anims[6] = clickAnim6;
                    anims[7] = clickAnim7;
                    anims[8] = clickAnim8;
                    anims[9] = clickAnim9;
                    anims[10] = clickAnim10;
                    anims[11] = clickAnim11;
                    anims[12] = clickAnim12;
                    anims[13] = clickAnim13;
                    anims[14] = clickAnim14;
                    anims[15] = clickAnim15;





                    // items past the 15th all use the last animation
                    view.startAnimation(anims[Math.min(position, 15)]);



                }
            });


            // Returns the reused or newly inflated view, now showing this position's bitmap and
            // title.
            return view;
        }
    }


    @Override
    public void onAnimationStart(Animation animation) {

    }

    /**
     * Picks where to go once the tapped row's animation ends; actions must hold an entry at
     * selectedIndex.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        if(actions.get(selectedIndex).trim().equals("jpg")){
            Intent Int0 = new Intent(getActivity(), ImageViewZoom.class);
            // Image files are numbered from 1, so row 0 opens "1.jpg" and row 3 opens "4.jpg" in
            // the same bok folder.
            Int0.putExtra("path", Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator + "Android" + File.separator + "data" + File.separator + "com.jalsarix.knoc"+File.separator + GetNewJoobo2.currentDate+File.separator+"bok"+File.separator+(selectedIndex+1)+".jpg");
            Int0.putExtra("name", names.get(selectedIndex));
            startActivity(Int0);
        }else{
            // Any action other than "jpg" (after trimming) is treated as a link: the html entry
            // for the row is parsed as a Uri and passed to an ACTION_VIEW intent.
            String url = htmlList.get(selectedIndex);
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}

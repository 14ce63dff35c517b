/*
 * Builds a list screen whose rows come from three '#'-separated text files under a dated folder on
 * external storage, holding titles, action types and URLs. onCreateView reads the files, pairs
 * each title with a bundled icon and hands the rows to CellAdapter. Tapping a row stores its
 * position in selectedIndex and plays an animation picked by that position, with this fragment as
 * its listener. When the animation ends, onAnimationEnd chooses by the row's title: open a photo
 * list, open a URL in an outside viewer, or show a local jpg in ImageViewZoom. One title first
 * runs SearchKeywordTask, which asks the server about the stored phone number and opens the entry
 * only on success.
 */
package com.jalsarix.knoc;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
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
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import android.support.v4.app.Fragment;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Fragment listing the entries read from the downloaded title, action and html files.
 */
public class ContactFragment extends Fragment implements Animation.AnimationListener {
    /**
     * Shared with SearchKeywordTask: created and shown in onPreExecute, dismissed in
     * onPostExecute.
     */
    private ProgressDialog progressDialog;
    /**
     * Endpoint that SearchKeywordTask queries by GET, with the stored phone number as the keyword.
     */
    private static String searchUrl = "https://app-server.example/smartappbook/client/employee/search_all_products_secret.php";
    /**
     * Used only in SearchKeywordTask.doInBackground, off the UI thread.
     */
    JsonParser jsonParser = new JsonParser();
    /**
     * Read in onCreateView from the "pref" preferences and sent to the server as the keyword;
     * empty when nothing is stored.
     */
    String phoneNum;

    public ContactFragment() {
        // Required empty public constructor
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    ListView cellListView;
    /**
     * Rows shown by the list, in file order; the adapter holds this same list object.
     */
    ArrayList<CellItem> cellItems;
    CellAdapter cellAdapter;
    /**
     * Icon per row position: row n takes entry n.
     */
    ArrayList<Bitmap> cellBitmaps;
    /**
     * Every '#' piece of action.txt, the first one included, read at the tapped position and
     * compared with "jpg" after trimming.
     */
    ArrayList<String> actionTypes;
    /**
     * Every '#' piece of html.txt, the first one included, read at the tapped position and opened
     * as a URI.
     */
    ArrayList<String> urls;
    /**
     * Titles in the same order as cellItems, so one list position indexes both; onAnimationEnd
     * matches these strings to choose an action.
     */
    ArrayList<String> titles;
    /**
     * Set in onCreateView; all three files sit in the same "sulmoon" folder under the dated
     * directory.
     */
    String htmlFilePath, actionFilePath, titleFilePath;
    /**
     * Twelve animations, one per row position, all loaded in onCreateView with this fragment as
     * their listener.
     */
    Animation alphaTranslateAnim, alphaTranslate2Anim, scaleAnim, alphaTranslateCellAnim,
            incorrectShakeAnim, slideDownAnim,
            incorrectShake2Anim, slideDown2Anim,
    alphaTranslate3Anim, alphaTranslate4Anim, slideDown3Anim, scale2Anim;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View inflatedView = inflater.inflate(R.layout.image5, null);

        ImageView imageView = (ImageView) inflatedView.findViewById(R.id.img);
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        // Header image takes 35% of the screen height, e.g. 1920 px tall gives (int) 672.0 = 672
        // px.
        params.height = (int) (getResources().getDisplayMetrics().heightPixels * 0.35);
        imageView.setLayoutParams(params);

        Log.e("path", "here");

        SharedPreferences pref = getActivity().getSharedPreferences("pref", Context.MODE_PRIVATE);
        phoneNum = pref.getString("phoneNum", "");

        // Resolves to <external
        // storage>/Android/data/<package>/<GetNewJoobo2.currentDate>/sulmoon/title.txt, so the
        // folder follows that static date field at the time the view is created.
        titleFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator +
                "Android" + File.separator + "data" + File.separator
                + "com.jalsarix.knoc" + File.separator + GetNewJoobo2.currentDate
                + File.separator + "sulmoon"
                + File.separator + "title.txt";

        actionFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator +
                "Android" + File.separator + "data" + File.separator
                + "com.jalsarix.knoc" + File.separator + GetNewJoobo2.currentDate
                + File.separator + "sulmoon"
                + File.separator + "action.txt";

        htmlFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator +
                "Android" + File.separator + "data" + File.separator
                + "com.jalsarix.knoc" + File.separator + GetNewJoobo2.currentDate
                + File.separator + "sulmoon"
                + File.separator + "html.txt";

        alphaTranslateAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_translate);
        alphaTranslate2Anim = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_translate2);
        scaleAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.scale);
        alphaTranslateCellAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_translate);
        incorrectShakeAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.incorrect_shake);
        slideDownAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
        incorrectShake2Anim = AnimationUtils.loadAnimation(getActivity(), R.anim.incorrect_shake);
        slideDown2Anim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
        alphaTranslate3Anim = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_translate);
        alphaTranslate4Anim = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_translate2);
        slideDown3Anim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
        scale2Anim = AnimationUtils.loadAnimation(getActivity(), R.anim.scale);

        // Every animation reports to this fragment, so onAnimationEnd runs after whichever row
        // animation finishes.
        alphaTranslateAnim.setAnimationListener(this);
        alphaTranslate2Anim.setAnimationListener(this);
        scaleAnim.setAnimationListener(this);
        alphaTranslateCellAnim.setAnimationListener(this);
        incorrectShakeAnim.setAnimationListener(this);
        slideDownAnim.setAnimationListener(this);
        incorrectShake2Anim.setAnimationListener(this);
        slideDown2Anim.setAnimationListener(this);
        alphaTranslate3Anim.setAnimationListener(this);
        alphaTranslate4Anim.setAnimationListener(this);
        slideDown3Anim.setAnimationListener(this);
        scale2Anim.setAnimationListener(this);

        cellListView = (ListView) inflatedView.findViewById(R.id.listView);

        ImageView backImageView = (ImageView) inflatedView.findViewById(R.id.img);
        Bitmap backBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.p001);

        cellItems = new ArrayList<>();

        Bitmap bitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.icon01);
        Bitmap bitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.icon02);
        Bitmap bitmap3 = BitmapFactory.decodeResource(getResources(), R.drawable.icon03);
        Bitmap bitmap4 = BitmapFactory.decodeResource(getResources(), R.drawable.icon04);
        Bitmap bitmap5 = BitmapFactory.decodeResource(getResources(), R.drawable.icon05);
        Bitmap bitmap6 = BitmapFactory.decodeResource(getResources(), R.drawable.icon06);
        Bitmap bitmap7 = BitmapFactory.decodeResource(getResources(), R.drawable.icon07);
        Bitmap bitmap8 = BitmapFactory.decodeResource(getResources(), R.drawable.icon08);
        Bitmap bitmap9 = BitmapFactory.decodeResource(getResources(), R.drawable.icon09);
        Bitmap bitmap10 = BitmapFactory.decodeResource(getResources(), R.drawable.icon10);
        Bitmap bitmap11 = BitmapFactory.decodeResource(getResources(), R.drawable.icon11);
        Bitmap bitmap12 = BitmapFactory.decodeResource(getResources(), R.drawable.icon12);
        cellBitmaps = new ArrayList<>();
        urls = new ArrayList<>();
        actionTypes = new ArrayList<>();
        titles = new ArrayList<>();

        // Twelve entries: icons 1 to 7, then icons 3 to 7 again, which gives rows 7 to 11 the same
        // icons as rows 2 to 6.
        cellBitmaps.add(bitmap1);
        cellBitmaps.add(bitmap2);
        cellBitmaps.add(bitmap3);
        cellBitmaps.add(bitmap4);
        cellBitmaps.add(bitmap5);
        cellBitmaps.add(bitmap6);
        cellBitmaps.add(bitmap7);

        cellBitmaps.add(bitmap3);
        cellBitmaps.add(bitmap4);
        cellBitmaps.add(bitmap5);
        cellBitmaps.add(bitmap6);
        cellBitmaps.add(bitmap7);

        cellItems = new ArrayList<>();

        // One try covers all three reads: an IOException on any file skips the files after it,
        // leaves the lists as filled so far, and the adapter is still built below.
        try {
            FileInputStream inputStream = new FileInputStream(titleFilePath);
            BufferedReader r = new BufferedReader(new InputStreamReader(inputStream));

            String content = "";
            String strLine = "";
            while ((strLine = r.readLine()) != null) {
                // Drops the byte-order mark; lines are joined with no separator, so line breaks
                // vanish and only '#' divides entries.
                strLine = strLine.replace("\ufeff", "");
                content += strLine;
            }
            // For "#A#B" the split gives ["", "A", "B"]; the empty piece before the first '#' is
            // skipped below.
            String[] titleArr = content.split("#");

            // the first entry before the leading '#' is skipped
            for (int i = 0; i < titleArr.length; i++) {


                if (i != 0) {
                    // Piece i gets icon i - 1, so "A" above becomes row 0 with icon01 and "B" row
                    // 1 with icon02.
                    cellItems.add(new CellItem(cellBitmaps.get(i - 1), titleArr[i]));
                    titles.add(titleArr[i]);

                }
            }

            FileInputStream inputStream2 = new FileInputStream(actionFilePath);
            BufferedReader r2 = new BufferedReader(new InputStreamReader(inputStream2));

            String content2 = "";
            String strLine2 = "";
            while ((strLine2 = r2.readLine()) != null) {
                strLine2 = strLine2.replace("\ufeff", "");
                content2 += strLine2;
            }
            String[] actionTypeArr = content2.split("#");

            // Unlike the titles, the first piece is kept here, so actionTypes index 0 holds
            // whatever precedes the first '#'.
            for (int i = 0; i < actionTypeArr.length; i++) {
                actionTypes.add(actionTypeArr[i]);
            }


            FileInputStream inputStream3 = new FileInputStream(htmlFilePath);
            BufferedReader r3 = new BufferedReader(new InputStreamReader(inputStream3));

            String content3 = "";
            String strLine3 = "";
            while ((strLine3 = r3.readLine()) != null) {
                strLine3 = strLine3.replace("\ufeff", "");
                content3 += strLine3;
            }
            String[] urlArr = content3.split("#");

            for (int i = 0; i < urlArr.length; i++) {
                urls.add(urlArr[i]);
            }


        } catch (IOException e) {
        }

        // The adapter holds the same cellItems list built above, so it shows exactly the rows read
        // from the title file.
        cellAdapter = new CellAdapter(getActivity(), R.layout.cell, cellItems);

        cellListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        cellListView.setAdapter(cellAdapter);

        return inflatedView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);



    }

    /**
     * Builds row views from CellItem objects, each with an icon on the left and the title beside
     * it.
     */
    class CellAdapter extends BaseAdapter {
        Context context;
        int layoutResId;
        ArrayList<CellItem> cellItems;
        LayoutInflater inflater;

        CellAdapter(Context context, int layoutResId, ArrayList<CellItem> cellItems) {
            this.context = context;
            this.layoutResId = layoutResId;
            this.cellItems = cellItems;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return cellItems.size();
        }

        @Override
        public String getItem(int pos) {
            // Returns the row's title, not the CellItem.
            return cellItems.get(pos).name;
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Inflates a row only when the list has no recycled view to reuse; recycled views
                // get new icon and text below.
                convertView = inflater.inflate(layoutResId, parent, false);
            }
            ImageView leftImageView = (ImageView) convertView.findViewById(R.id.left_image);
            leftImageView.setImageBitmap(cellItems.get(position).bitmap);
            TextView nameTextView = (TextView) convertView.findViewById(R.id.name_tv);
            nameTextView.setText(cellItems.get(position).name);

            // Each getView call installs a fresh listener on the whole ListView, replacing the
            // last; every one behaves the same.
            cellListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                    // Stored before the animation starts so onAnimationEnd, and later
                    // SearchKeywordTask, know which row was tapped.
                    selectedIndex = position;
                    Animation current_a;
                    // Positions 0 to 10 each get their own animation; position 11 or any higher
                    // one gets scale2Anim.
                    current_a = position == 0 ? alphaTranslateAnim : position == 1 ? alphaTranslate2Anim :
                                position == 2 ? scaleAnim : position==3? alphaTranslateCellAnim:
                                position==4 ? incorrectShakeAnim: position==5? slideDownAnim:
                                position==6? incorrectShake2Anim:position==7? slideDown2Anim:
                                position==8? alphaTranslate3Anim: position==9? alphaTranslate4Anim:
                                position==10? slideDown3Anim:scale2Anim;
                    view.startAnimation(current_a);
                }
            });


            return convertView;
        }
    }

    /**
     * One list row: the icon bitmap and the title text shown beside it.
     */
    class CellItem {
        Bitmap bitmap;
        String name;
        CellItem(Bitmap bitmap, String name) {
            this.bitmap = bitmap;
            this.name = name;
        }
    }

    /**
     * Tapped row position, 0 until the first tap; indexes titles, actionTypes and urls alike.
     */
    int selectedIndex = 0;

    @Override
    public void onAnimationStart(Animation animation) {

    }

    /**
     * Called when an animation ends.
     *
     * @param animation The animation which reached its end.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        // Chosen by exact title match; this title is gated by the server check in
        // SearchKeywordTask instead of opening straight away.
        if (titles.get(selectedIndex).equals("대의원 Zone")) {
            new SearchKeywordTask().execute();
        }
        else if(titles.get(selectedIndex).equals("활동소식지(DoDream)")){
            Intent intent = new Intent(getActivity(), ListPhotoCurl.class);
            startActivity(intent);
        }
        else if(titles.get(selectedIndex).equals("주요공지")){
            // These two title branches open the URL at the tapped position without looking at the
            // action type.
            String url2 = urls.get(selectedIndex);

            Intent intent2 = new Intent(Intent.ACTION_VIEW);
            intent2.setData(Uri.parse(url2));
            startActivity(intent2);
        }
        else if(titles.get(selectedIndex).equals("공지사항")){
            String url2 = urls.get(selectedIndex);

            Intent intent2 = new Intent(Intent.ACTION_VIEW);
            intent2.setData(Uri.parse(url2));
            startActivity(intent2);
        }
        else {

            // Any other title is decided by its action type: anything but "jpg" opens the URL,
            // "jpg" opens the local image.
            String types = actionTypes.get(selectedIndex);
            if (!types.trim().equals("jpg")) {
                String url2 = urls.get(selectedIndex);

                Intent intent2 = new Intent(Intent.ACTION_VIEW);
                intent2.setData(Uri.parse(url2));
                startActivity(intent2);
            }
            else {
                Log.e("types:", types);

                Intent intent = new Intent(getActivity(), ImageViewZoom.class);

                // The image is numbered from 1, so tapping position 2 opens "3.jpg" in the same
                // sulmoon folder as the text files.
                String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator +
                        "Android" + File.separator + "data" + File.separator
                        + "com.jalsarix.knoc" + File.separator + GetNewJoobo2.currentDate
                        + File.separator + "sulmoon"
                        + File.separator + (selectedIndex + 1) + ".jpg";
                intent.putExtra("path", path);
                intent.putExtra("name", titles.get(selectedIndex));
                startActivity(intent);
            }
        }
    }

    /**
     * Called when an animation repeats. Note that this method is only
     * called when the animation is set to define a repeat behavior and
     * the repeat count is > 0 or is set to
     * {Animation.INFINITE }
     *
     * @param animation The animation which is repeating.
     */
    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * Asks the server whether the stored phone number is accepted, and opens the tapped row's
     * entry only if it is.
     */
    class SearchKeywordTask extends AsyncTask<String, String, String> {
        /**
         * Stays false unless the response carries success == 1; written in doInBackground and read
         * in onPostExecute on the UI thread.
         */
        Boolean isSuccess = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Loading IDIOMS. Please wait...");
            progressDialog.setIndeterminate(false);
            // Not cancelable, so the dialog stays up until onPostExecute dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("keyword", phoneNum));

            // GET request with the single "keyword" parameter; the JSON reply's "success" field
            // decides access.
            org.json.JSONObject json = jsonParser.request(searchUrl, "GET", params);

            try {
                isSuccess = json.getInt("success") == 1 ? true : false;

            } catch (org.json.JSONException e) {
                e.printStackTrace();
            }
            // The result is unused; onPostExecute works only from isSuccess and selectedIndex.
            return null;
        }


        @Override
        protected void onPostExecute(String idiom) {
            progressDialog.dismiss();

            // Same jpg-or-URL choice as the default branch of onAnimationEnd, using the row tapped
            // before the task started.
            if (isSuccess) {
                String types = actionTypes.get(selectedIndex);
                if (types.trim().equals("jpg")) {
                    Log.e("types:", types);
                    Intent intent = new Intent(getActivity(), ImageViewZoom.class);
                    String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator +
                            "Android" + File.separator + "data" + File.separator
                            + "com.jalsarix.knoc" + File.separator + GetNewJoobo2.currentDate
                            + File.separator + "sulmoon"
                            + File.separator + (selectedIndex + 1) + ".jpg";
                    Log.e("path", path);
                    intent.putExtra("path", path);
                    intent.putExtra("name", titles.get(selectedIndex));
                    startActivity(intent);
                }

                else {
                    String url2 = urls.get(selectedIndex);
                    Log.e("path", url2);
                    Intent intent2 = new Intent(Intent.ACTION_VIEW);
                    intent2.setData(Uri.parse(url2));
                    startActivity(intent2);
                }
            }
            else {
                // Shown when the server does not report success, and nothing is opened.
                Toast.makeText(getActivity(),
                        "대의원만 사용할 수 있습니다",
                        Toast.LENGTH_SHORT).show();
            }


        }
    }
}

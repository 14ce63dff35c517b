/*
 * Builds a list of menu cells from three '#'-separated text files kept in a date-named folder on
 * external storage: one for titles, one for per-cell types and one for links. Each cell pairs a
 * bundled icon with a title. Tapping a cell records its position in selectedIndex and plays an
 * animation, and when that animation ends onAnimationEnd dispatches on the title: some titles open
 * fixed screens, one first runs DoctorCheckTask against the server, and the rest open either a
 * stored image or the cell's link. titles, types and links are all read by list position, so the
 * three files must stay aligned entry for entry.
 */
package com.jalsarix.knoc;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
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

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class BoardFragment extends Fragment implements Animation.AnimationListener {


    /**
     * Built once in onCreateView over the same items list, so the list shows whatever was parsed
     * from the title file.
     */
    ThumbnailAdapter adapter;

    /**
     * One entry per parsed title, in file order; list position p shows items.get(p).
     */
    ArrayList<CellItem> items;

    Animation itemAnimDefault;
    /**
     * Positions 0 to 10 each get their own Animation instance, even where two of them load the
     * same resource, and any later position uses itemAnimDefault.
     */
    Animation itemAnim0,itemAnim1,itemAnim2,itemAnim3,itemAnim4,itemAnim5,itemAnim6,itemAnim7,itemAnim8,itemAnim9,itemAnim10;
    ArrayList<String> titles;
    ArrayList<Bitmap> thumbnails;
    /**
     * Written by the item click listener before the animation starts, and read later by
     * onAnimationEnd and DoctorCheckTask.onPostExecute, so it always names the most recently
     * tapped cell.
     */
    int selectedIndex = 0;


    /**
     * Parsed from the html file; links.get(p) is the address opened for position p.
     */
    ArrayList<String> links;
    /**
     * Parsed from the action file; a value of "jpg" (after trim) makes position p open a stored
     * image instead of a link.
     */
    ArrayList<String> types;

    @Override
    public void onResume() {
        super.onResume();


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.image3,null);

        ImageView img = (ImageView) rootView.findViewById(R.id.img);
        ViewGroup.LayoutParams lp = img.getLayoutParams();

        int screenHeight = getResources().getDisplayMetrics().heightPixels;


        // The header image takes 35% of the screen height; for example a 1920-pixel screen gives
        // (int)(1920 * 0.35) = 672 pixels.
        lp.height = (int) (screenHeight* 0.35);
        img.setLayoutParams(lp);
        Log.e("path", "here");

        // Falls back to an empty string when no number has been saved; the value is sent as the
        // keyword in DoctorCheckTask.
        phoneNum = this.getActivity().getSharedPreferences("pref", Activity.MODE_PRIVATE).getString("phoneNum","");

        // All three data files share one folder whose name comes from GetNewJoobo2.currentDate, so
        // that value must be set before this view is created or the paths point at the wrong
        // folder.
        titlePath = Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator+"Android" + File.separator+"data"+ File.separator+ "com.jalsarix.knoc" + File.separator +GetNewJoobo2.currentDate + File.separator + "kyungjo" + File.separator + "title.txt";
        actionPath = Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator+"Android" + File.separator+"data"+ File.separator+ "com.jalsarix.knoc" + File.separator +GetNewJoobo2.currentDate + File.separator + "kyungjo" + File.separator + "action.txt";
        htmlPath = Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator+"Android" + File.separator+"data"+ File.separator+ "com.jalsarix.knoc" + File.separator +GetNewJoobo2.currentDate + File.separator + "kyungjo" + File.separator + "html.txt";
        itemAnim0 = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_translate);
        itemAnim1 = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_translate2);
        itemAnim2 = AnimationUtils.loadAnimation(getActivity(), R.anim.scale);
        itemAnim3 = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_translate);
        itemAnim4 = AnimationUtils.loadAnimation(getActivity(), R.anim.incorrect_shake);
        itemAnim5 = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
        itemAnim6 = AnimationUtils.loadAnimation(getActivity(), R.anim.incorrect_shake);
        itemAnim7 = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
        itemAnim8 = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_translate);
        itemAnim9 = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_translate2);
        itemAnim10 = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
        itemAnimDefault = AnimationUtils.loadAnimation(getActivity(), R.anim.scale);


        // Every animation reports to this fragment, so onAnimationEnd runs no matter which
        // position's animation played.
        itemAnim0.setAnimationListener(BoardFragment.this);
        itemAnim1.setAnimationListener(BoardFragment.this);
        itemAnim2.setAnimationListener(BoardFragment.this);
        itemAnim3.setAnimationListener(BoardFragment.this);
        itemAnim4.setAnimationListener(BoardFragment.this);
        itemAnim5.setAnimationListener(BoardFragment.this);
        itemAnim6.setAnimationListener(BoardFragment.this);
        itemAnim7.setAnimationListener(BoardFragment.this);
        itemAnim8.setAnimationListener(BoardFragment.this);
        itemAnim9.setAnimationListener(BoardFragment.this);
        itemAnim10.setAnimationListener(BoardFragment.this);
        itemAnimDefault.setAnimationListener(BoardFragment.this);


        listView = (ListView)rootView.findViewById(R.id.listView);
        ImageView imageView2 = (ImageView) rootView.findViewById(R.id.img);
        Bitmap resIcon1 = BitmapFactory.decodeResource(getResources(), R.drawable.p001);
        items = new ArrayList<CellItem>();
        Bitmap resIcon2 = BitmapFactory.decodeResource(getResources(), R.drawable.icon01);
        Bitmap resIcon3 = BitmapFactory.decodeResource(getResources(), R.drawable.icon02);
        Bitmap resIcon4 = BitmapFactory.decodeResource(getResources(), R.drawable.icon03);
        Bitmap resIcon5 = BitmapFactory.decodeResource(getResources(), R.drawable.icon04);
        Bitmap resIcon6 = BitmapFactory.decodeResource(getResources(), R.drawable.icon05);
        Bitmap resIcon7 = BitmapFactory.decodeResource(getResources(), R.drawable.icon06);
        Bitmap resIcon8 = BitmapFactory.decodeResource(getResources(), R.drawable.icon07);
        Bitmap resIcon9 = BitmapFactory.decodeResource(getResources(), R.drawable.icon08);
        Bitmap resIcon10 = BitmapFactory.decodeResource(getResources(), R.drawable.icon09);
        Bitmap resIcon11 = BitmapFactory.decodeResource(getResources(), R.drawable.icon10);
        Bitmap resIcon12 = BitmapFactory.decodeResource(getResources(), R.drawable.icon11);
        Bitmap resIcon13 = BitmapFactory.decodeResource(getResources(), R.drawable.icon12);

        thumbnails = new ArrayList<>();

        links = new ArrayList<>();

        types = new ArrayList<>();
        titles = new ArrayList<>();
        // Thumbnails are matched to titles by index: twelve bitmaps are added, the first seven
        // icons followed by the third through seventh again, so the title file can hold at most
        // twelve titles after its leading token before thumbnails.get(i - 1) runs past the end.
        thumbnails.add(resIcon2);
        thumbnails.add(resIcon3);
        thumbnails.add(resIcon4);
        thumbnails.add(resIcon5);
        thumbnails.add(resIcon6);
        thumbnails.add(resIcon7);
        thumbnails.add(resIcon8);

        thumbnails.add(resIcon4);
        thumbnails.add(resIcon5);
        thumbnails.add(resIcon6);
        thumbnails.add(resIcon7);
        thumbnails.add(resIcon8);



        items = new ArrayList<CellItem>();



        // All three reads share one try block, so an IOException such as a missing file stops the
        // remaining reads; for example, a missing action file leaves types and links empty while
        // the titles still show.
        try{
            String line;
            FileInputStream ds = new FileInputStream(titlePath);
            BufferedReader br = new BufferedReader(new InputStreamReader(ds));
            String contentLine =  "";
            // Lines are joined with no separator, so line breaks in the files carry no meaning;
            // only '#' splits entries, and a byte-order mark is stripped from every line.
            while((line=br.readLine())!=null){
                line = line.replace("\uFEFF","");
                contentLine += line;
            }
            String contentStr ="";
            contentStr += contentLine;
            // For example "x#A#B" splits into ["x","A","B"]; the loop below starts at index 1, so
            // cell 0 is "A" with the first thumbnail and cell 1 is "B" with the second.
            // String.split also drops trailing empty entries, so a final '#' adds no cell.
            String[] data = contentStr.split("#");
            int dataLength = data.length;
            // the first '#'-separated token is skipped
            for(int i=1;i<data.length;i++){
                items.add(new CellItem(thumbnails.get(i-1),data[i]));
                titles.add(data[i]);

            }



            // Unlike the title file, every token here is kept, including the first, so
            // types.get(p) is token p of the action file while the title at position p is token p
            // + 1 of the title file.
            FileInputStream ds3 = new FileInputStream(actionPath);
            BufferedReader br3 = new BufferedReader(new InputStreamReader(ds3));
            String contentLine3 =  "";
            while((line=br3.readLine())!=null){
                line = line.replace("\uFEFF","");
                contentLine3 += line;
            }
            String contentStr3 ="";
            contentStr3 +=contentLine3;
            String[] combined3 = contentStr3.split("#");
            for (int i = 0; i < combined3.length; i++) {
                types.add(combined3[i]);
            }


            // Read like the action file, with no token skipped, so links.get(p) is token p of the
            // html file.
            FileInputStream ds2 = new FileInputStream(htmlPath);
            BufferedReader br2 = new BufferedReader(new InputStreamReader(ds2));
            String contentLine2 =  "";
            while((line=br2.readLine())!=null){
                line = line.replace("\uFEFF","");
                contentLine2 += line;
            }
            String contentStr2 ="";
            contentStr2 +=contentLine2;
            String[] combined2 = contentStr2.split("#");
            for (int i = 0; i < combined2.length; i++) {
                links.add(combined2[i]);
            }

        }
        catch(IOException e){
        }





        adapter = new ThumbnailAdapter(getActivity(),R.layout.cell,items);

        screenHeight = getResources().getDisplayMetrics().heightPixels;
        // Multiple-choice mode only affects how rows are checked; navigation is driven by
        // selectedIndex and the animation callback.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        listView.setAdapter(adapter);



        return rootView;
    }

    private static String searchUrl = "https://app-server.example/employee/search_all_products_secret.php";
    JsonParser jsonParser = new JsonParser();
    /**
     * Created in onPreExecute and dismissed in onPostExecute, both on the UI thread.
     */
    private ProgressDialog progressDialog;
    // asks the server whether the stored phone number may open the delegate zone
    class DoctorCheckTask extends AsyncTask<String,String,String> {
        /**
         * Stays false unless the server replies with success 1; a JSON parse failure leaves it
         * false, so onPostExecute shows the refusal toast.
         */
        Boolean success = false;

        @Override
        protected String doInBackground(String... params) {

            List<NameValuePair> requestParams = new ArrayList<NameValuePair>();
            requestParams.add(new BasicNameValuePair("keyword", phoneNum));

            org.json.JSONObject jsonObject = jsonParser.request(searchUrl, "GET", requestParams);

            try{
                // Only the exact code 1 grants access; any other number counts as a refusal.
                int successCode = jsonObject.getInt("success");
                if(successCode==1){
                    success = true;
                }
                else{
                    success = false;
                }

            } catch (org.json.JSONException e) {
                // 실패했을 경우 콘솔에서 보여준다.
                e.printStackTrace();
            }
            // The outcome travels through the success field rather than the return value.
            return null;

        }

        @Override
        protected void onPostExecute(String s) {
            // Dismissed first so the dialog closes on both the granted and the refused path.
            progressDialog.dismiss();
            if(success){
                // Same image-or-link choice as the last branch of onAnimationEnd; the image file
                // is named by position plus one, so position 2 opens "3.jpg" in the shared folder.
                String selectedTypes = types.get(selectedIndex);
                if(selectedTypes.trim().equals("jpg")){
                    Log.e("types:", selectedTypes);
                    Intent intent = new Intent(getActivity(), ImageViewZoom.class);
                    String path = Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator+"Android" + File.separator+"data"+ File.separator+ "com.jalsarix.knoc" + File.separator +GetNewJoobo2.currentDate + File.separator + "kyungjo" + File.separator + (selectedIndex+1)+".jpg";
                    Log.e("path", path);
                    intent.putExtra("path",path );
                    intent.putExtra("name",titles.get(selectedIndex));
                    startActivity(intent);
                }
                else{
                    String selectedPath = links.get(selectedIndex);

                    Log.e("path", selectedPath);
                    Intent intent = new Intent(Intent.ACTION_VIEW);

                    intent.setData( Uri.parse(selectedPath));
                    startActivity(intent);

                }

            }
            else{
                Toast.makeText(getActivity(), "대의원만 사용할 수 있습니다",Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Not cancelable, so the user can't leave the dialog until the request finishes and
            // onPostExecute dismisses it.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Loading IDIOMS. Please wait...");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.show();


        }
    }
    String phoneNum;
    /**
     * Adapts the parsed CellItem list to the ListView using the cell layout, showing each row's
     * thumbnail and title.
     */
    class ThumbnailAdapter extends BaseAdapter{

        Context context;
        int layoutResId;
        ArrayList<CellItem> items;

        LayoutInflater inflater;
        ThumbnailAdapter(Context contet, int layoutResId, ArrayList<CellItem> items){
            this.context=contet;
            this.layoutResId=layoutResId;
            this.items=items;
            this.inflater=(LayoutInflater)contet.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        }


        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public String getItem(int position) {
            // Returns the cell's title rather than the CellItem itself.
            return items.get(position).title;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override

        public View getView(final int position, View convertView, ViewGroup parent) {

            // A recycled row is reused as is; only its image and text are reset below.
            if(convertView==null) {
                convertView = inflater.inflate(layoutResId, parent, false);
            }

            ImageView left_image = (ImageView)convertView.findViewById(R.id.left_image);
            left_image.setImageBitmap(items.get(position).thumbnail);
            TextView name_tv = (TextView)convertView.findViewById(R.id.name_tv);
            name_tv.setText(items.get(position).title);
            // The click listener is set on the whole ListView on every getView call; each call
            // replaces the previous one with an identical listener, so one listener is in effect.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Stored before the animation starts, because onAnimationEnd reads it to
                    // decide what to open.
                    selectedIndex = position;
                    // Picks the animation by position; for example position 4 shakes using
                    // itemAnim4, while position 11 or later falls to the default scale animation.
                    if(position==0){
                        view.startAnimation(itemAnim0);
                    }
                    else if(position==1){
                        view.startAnimation(itemAnim1);
                    }
                    else if(position==2){
                        view.startAnimation(itemAnim2);
                    }
                    else if(position==3){
                        view.startAnimation(itemAnim3);
                    }
                    else if(position==4){
                        view.startAnimation(itemAnim4);
                    }
                    else if(position ==5){
                        view.startAnimation(itemAnim5);

                    }

                    else if(position ==6){
                        view.startAnimation(itemAnim6);

                    }
                    else if(position ==7){
                        view.startAnimation(itemAnim7);

                    }
                    else if(position ==8){
                        view.startAnimation(itemAnim8);

                    }
                    else if(position ==9){
                        view.startAnimation(itemAnim9);

                    }
                    else if(position ==10){
                        view.startAnimation(itemAnim10);

                    }



                    else{
                        view.startAnimation(itemAnimDefault);
                    }

                }
            });
            return convertView;
        }
    }



    /**
     * One row of the list: a thumbnail bitmap and the title text drawn by
     * ThumbnailAdapter.getView.
     */
    class CellItem{
        Bitmap thumbnail;
        String title;

        CellItem(Bitmap thumbnail, String title){
            this.thumbnail=thumbnail;
            this.title=title;
        }
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }
    /**
     * Assigned in onCreateView and used by the adapter's getView to attach the click listener.
     */
    ListView listView;
    String titlePath;
    String actionPath;
    String htmlPath;
    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Titles are compared exactly as read from the file (only the byte-order mark removed), so
        // extra spaces in the file make a title fall through to the type-based branch below.
        if(titles.get(selectedIndex).equals("대의원 Zone")){
            new DoctorCheckTask().execute();
        }
        else{


            if(titles.get(selectedIndex).equals("활동소식지(DoDream)")){
                Intent intent = new Intent(getActivity(), ListPhotoCurl.class);
                startActivity(intent);
            }
            else if(titles.get(selectedIndex).equals("주요공지")){
                // These two titles open their link directly, without checking the type entry.
                String selectedPath = links.get(selectedIndex);

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData( Uri.parse(selectedPath));
                startActivity(intent);
            }
            else if(titles.get(selectedIndex).equals("공지사항")){
                String selectedPath = links.get(selectedIndex);

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData( Uri.parse(selectedPath));
                startActivity(intent);
            }
            else if(titles.get(selectedIndex).equals("카드뉴스")){
                Intent intent = new Intent(getActivity(), CardNews.class);
                startActivity(intent);
            }
            else{
                // Any other title uses its type entry: "jpg" opens the stored image for this
                // position, anything else opens the link; for example type " jpg " still counts
                // after trim.
                String selectedTypes = types.get(selectedIndex);
                if(selectedTypes.trim().equals("jpg")){
                    Log.e("types:", selectedTypes);
                    Intent intent = new Intent(getActivity(), ImageViewZoom.class);
                    // The image for position p is file p + 1, so the first cell opens "1.jpg".
                    String path = Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator+"Android" + File.separator+"data"+ File.separator+ "com.jalsarix.knoc" + File.separator +GetNewJoobo2.currentDate + File.separator + "kyungjo" + File.separator + (selectedIndex+1)+".jpg";
                    intent.putExtra("path",path );
                    intent.putExtra("name",titles.get(selectedIndex));
                    startActivity(intent);
                }
                else{
                    String selectedPath = links.get(selectedIndex);

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData( Uri.parse(selectedPath));
                    startActivity(intent);

                }

            }
        }



    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

}

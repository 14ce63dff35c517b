package com.jalsarix.knoc;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Same flow as the anonymous list, but against the open endpoints, with its own read markers and
 * its own detail screen.
 */
public class ViewListResult_Secret2 extends AppCompatActivity {

    JsonParser jsonParser = new JsonParser();
    JSONArray products = null;
    /**
     * The endpoint chosen in onCreate for this screen.
     */
    private String url = "https://api.example/app/open/search_all_products_secret.php";
    private ProgressDialog loadingDialog;

    ListView listView;
    ResultAdapter resultAdapter;
    ArrayList<ResultItem> resultItems;
    String keyword;
    Bitmap currentThumbnail;

    private static int startIndex;
    Boolean hasResults = false;

    int clickedPosition, visibleOffset, clickedChildIndex;

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    public void onBackPressed() {
        finish();
    }

    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);

        SharedPreferences myPrefs = getSharedPreferences("pref", MODE_PRIVATE);

        String level = myPrefs.getString("isAdmin", "");

        // Only the exact string "true" switches to the full-list endpoint.
        if (level.equals("true")) {

            url = "https://api.example/app/open/get_all_products_open.php";

        }

        // The product loop starts at this index. It is reset to 0 on every create.
        startIndex = 0;

        // Relaxes the thread policy on the main thread so blocking calls made there are not
        // flagged.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

    }
    public boolean onCreateOptionsMenu(Menu paramMenu) {
        getMenuInflater().inflate(R.menu.menu_main2, paramMenu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem paramMenuItem) {
        if (paramMenuItem.getItemId() == R.id.add) {
            // Opens the open-report form.
            startActivity(new Intent(this, NewMsearch_Open.class));
            return true;
        }
        return super.onOptionsItemSelected(paramMenuItem);
    }

    public void onResume() {
        super.onResume();

        this.resultItems = new ArrayList<>();
        // execute returns at once, and onPostExecute runs later on the main thread. So the adapter
        // built on the next line is ready when it is attached. The background task appends to the
        // list the adapter shares.
        new LoadProductsTask().execute();
        this.resultAdapter = new ResultAdapter(this, R.layout.item_council2, this.resultItems);
    }

    @Override
    protected void onDestroy() {
        if (loadingDialog != null) loadingDialog.dismiss();
        super.onDestroy();
    }

    class ResultItem {
        Bitmap thumbnail;
        String pid;
        String name;
        String body;
        String date;

        /**
         * part_of_speech and pronunciation are accepted but not stored.
         */
        ResultItem(Bitmap thumbnail, String pid, String name, String part_of_speech, String pronunciation, String body, String date) {
            this.thumbnail = thumbnail;
            this.pid = pid;
            this.name = name;
            this.body = body;
            this.date = date;
        }

    }
    /**
     * imageView is filled in by the adapter after construction, so setThumbnail must not run
     * before that.
     */
    class ThumbnailHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;

        ThumbnailHolder(View paramView){
            super(paramView);
        }

        public void setThumbnail(Bitmap paramBitmap){
            this.imageView.setImageBitmap(paramBitmap);
        }

    }
    class ResultAdapter extends BaseAdapter {

        Context context;
        int layoutId;
        ArrayList<ResultItem> items;
        LayoutInflater inflater;
        ThumbnailHolder holder;

        ResultAdapter(Context context, int layoutId, ArrayList<ResultItem> items) {
            this.context = context;
            this.layoutId = layoutId;
            this.items = items;
            this.inflater = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        }

        public int getCount() {
            return this.items.size();
        }

        public String getItem(int position) {
            return this.items.get(position).name;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {

            // A new row view gets a holder stored as its tag, and a recycled one takes its holder
            // back from the tag.
            if (convertView == null) {
                convertView = this.inflater.inflate(this.layoutId, parent, false);
                this.holder = new ThumbnailHolder(convertView);
                this.holder.imageView = ((ImageView) convertView.findViewById(R.id.left_image));
                convertView.setTag(this.holder);
            } else {
                this.holder = ((ThumbnailHolder) convertView.getTag());
            }

            this.holder.setThumbnail(this.items.get(position).thumbnail);

            ((TextView) convertView.findViewById(R.id.name_tv)).setText(this.items.get(position).name);
            ((TextView) convertView.findViewById(R.id.phone_tv)).setText(this.items.get(position).body);
            ((TextView) convertView.findViewById(R.id.date_tv)).setText("마지막 작성: " + this.items.get(position).date);

            // Reinstalled on each getView call, and the last copy wins. listView is set because
            // rows are only built after onPostExecute attaches the adapter.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {

                    clickedPosition = position;

                    // Maps the adapter position to an attached child index. For example, first
                    // visible 4, one header and position 6 give child 3.
                    visibleOffset = listView.getFirstVisiblePosition() - listView.getHeaderViewsCount();
                    clickedChildIndex = clickedPosition - visibleOffset;

                    View vClicked = listView.getChildAt(clickedChildIndex);

                    ImageView imgthumbnail = (ImageView) vClicked.findViewById(R.id.left_image);
                    // Swaps the icon to blank right away, before the detail screen opens.
                    imgthumbnail.setImageResource(R.drawable.blank);

                    Intent in = new Intent(getApplicationContext(), ViewEditPhotoCurl_Open4.class);

                    // The detail screen is keyed by pid and started with request code 100.
                    in.putExtra("pid", items.get(position).pid);
                    startActivityForResult(in, 100);

                }
            });

            return convertView;
        }
    }

    class LoadProductsTask extends AsyncTask<String, String, String> {

        /**
         * Before starting background thread Show Progress Dialog
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            loadingDialog = new ProgressDialog(ViewListResult_Secret2.this);
            loadingDialog.setMessage("Loading IDIOMS. Please wait...");
            loadingDialog.setIndeterminate(false);
            // The user cannot dismiss it. Only onPostExecute closes it.
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        }

        /**
         * getting All products from url
         */
        protected String doInBackground(String... args) {
            // Building Parameters
            List<NameValuePair> params = new ArrayList<>();

            keyword = getSharedPreferences("pref", MODE_PRIVATE).getString("phoneNum", "");
            params.add(new BasicNameValuePair("keyword", keyword));

            // getting JSON string from URL
            JSONObject json = jsonParser.request(url, "GET", params);

            try {
                // Checking for SUCCESS TAG
                int success = json.getInt("success");

                // Any other success value marks the result empty and adds no rows.
                if (success == 1) {

                    products = json.getJSONArray("product");

                    // looping through All Products
                    for (int i = startIndex; i < products.length(); i++) {
                        JSONObject c = products.getJSONObject(i);

                        // Storing each json item in variable
                        String pid = c.getString("pid");
                        String name = c.getString("name");

                        String mp49 = c.getString("mp49");
                        String mp50 = c.getString("mp50");

                        // receiving body, and date ofcreation
                        String mp47 = c.getString("mp47");
                        String created_at = c.getString("created_at");

                        // A body counts as present unless it is empty or the literal text "null".
                        if (!mp47.equals("") && mp47 != null && !mp47.equals("null")) {
                            // The read marker here uses the key pid + "read0" in "PREF", separate
                            // from the anonymous list's pid + "read". With a body, admins get the
                            // blank icon and others get the alert until the marker exists.
                            if (getSharedPreferences("pref", MODE_PRIVATE).getString("isAdmin", "").equals("true")) {
                                currentThumbnail = BitmapFactory.decodeResource(getResources(), R.drawable.blank);
                            } else {
                                if (getSharedPreferences("PREF", MODE_PRIVATE).getString(pid + "read0", "nil").equals("nil")) {
                                    currentThumbnail = BitmapFactory.decodeResource(getResources(), R.drawable.alert);
                                } else {
                                    currentThumbnail = BitmapFactory.decodeResource(getResources(), R.drawable.blank);
                                }
                            }
                            // Bodies over 50 characters keep the first 50 plus "...", so 80
                            // characters become 53. A body of exactly 50 is kept whole.
                            if (mp47.length() > 50) {
                                resultItems.add(new ResultItem(currentThumbnail, pid, name, mp49, mp50, mp47.substring(0, 50) + "...", created_at));
                            } else {
                                resultItems.add(new ResultItem(currentThumbnail, pid, name, mp49, mp50, mp47, created_at));
                            }
                        } else {
                            // Without a body the rule is reversed: only admins see the alert,
                            // until the read marker exists.
                            currentThumbnail = BitmapFactory.decodeResource(getResources(), R.drawable.blank);
                            if (getSharedPreferences("pref", MODE_PRIVATE).getString("isAdmin", "").equals("true")) {
                                if (getSharedPreferences("PREF", MODE_PRIVATE).getString(pid + "read0", "nil").equals("nil")) {
                                    currentThumbnail = BitmapFactory.decodeResource(getResources(), R.drawable.alert);
                                } else {
                                    currentThumbnail = BitmapFactory.decodeResource(getResources(), R.drawable.blank);
                                }
                            }
                            resultItems.add(new ResultItem(currentThumbnail, pid, name, mp49, mp50, "답변이 아직 없습니다", created_at));
                        }

                        hasResults = true;
                    }
                } else {
                    hasResults = false;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        /**
         * After completing background task Dismiss the progress dialog
         **/
        protected void onPostExecute(String file_url) {
            loadingDialog.dismiss();
            if (isDestroyed()) return; // the screen was left while loading
            // The content view is set only here, so the list, toolbar and noItem views exist only
            // after the first load completes.
            setContentView(R.layout.viewcouncil2);
            listView = (ListView) findViewById(R.id.list);
            listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
            listView.setAdapter(resultAdapter);

            Toolbar toolbar = findViewById(R.id.toolbar);
            // The toolbar must become the support action bar before getSupportActionBar is used
            // below.
            setSupportActionBar(toolbar);

            setTitle("실명 신고");

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

            // Set only when the server did not report success.
            if (!hasResults) {
                ((TextView) findViewById(R.id.noItem)).setText("나의 실명 신고글이 없습니다");
            }

            if (!hasResults) {
                ((TextView) findViewById(R.id.noItem)).setText("나의 실명 신고글이 없습니다");
            }

        }
    }
}

/*
 * Shows a list of entries read from a JSON array that is either downloaded from a server or taken
 * from a copy cached in shared preferences under "json". onCreate checks connectivity and starts
 * LoadDataTask. When online, a one-second timer checks whether the download has been parsed; if it
 * has not, the timer cancels that task, loads the cache and starts a replacement task in offline
 * mode. The task fills the items list that the adapter also holds, marking each entry read or
 * unread, and then sets the layout and attaches the adapter. Tapping a row opens FileDown with
 * that row's name, mp49 and mp50.
 */
package com.jalsarix.knoc;

import android.support.v7.app.AppCompatActivity;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class ListPhotoCurl extends AppCompatActivity {

    /**
     * Built in onCreate over the same items list that LoadDataTask fills, so rows added in the
     * background appear once onPostExecute attaches it.
     */
    PhotoListAdapter adapter;
    ArrayList<PhotoItem> items;

    ListView listView;
    Bitmap bitmap;
    String dataDir;
    String connectionStatus = "";
    SharedPreferences prefs;
    LoadDataTask dataTask;
    /**
     * Stays 0 until a download has been parsed, and is set to 1 again when a task finishes its
     * loop; the timer reads it to decide whether to fall back to the cache.
     */
    int loadState;
    /**
     * Read by doInBackground to choose between downloading and using cachedJson; the timer sets it
     * to false before starting the replacement task.
     */
    Boolean connected;
    String readState;

    /**
     * Parsed copy of the cached JSON; it stays null when nothing is cached or the cached text is
     * not a valid array.
     */
    org.json.JSONArray cachedJson;

    private boolean isNetworkConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo localNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Returns false both when there is no active network and when the active one is not yet
        // connected.
        return localNetworkInfo != null && localNetworkInfo.isConnected();
    }

    /**
     * Returns the body only for status 200, with its lines joined and no separators between them.
     * Any other status, or an I/O error, gives an empty string, which makes the JSONArray
     * constructor in the task throw, so no rows are added.
     */
    public String downloadString(String filePath) {
        StringBuilder stringBuilder = new StringBuilder();
        HttpClient httpClient = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(filePath);
        try {
            HttpResponse response = httpClient.execute(httpGet);
            int responseCode = response.getStatusLine().getStatusCode();
            switch (responseCode) {
            case 200:
                HttpEntity entity = response.getEntity();
                InputStream inputStream = entity.getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                String line;
                while ((line = reader.readLine()) != null) {
                    stringBuilder.append(line);
                }
                break;
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Sends the toolbar's up arrow through the same path as the back key, which simply
        // finishes the activity.
        onBackPressed();
        return true;
    }

    public void onBackPressed() {
        finish();
    }

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reset before the task and the timer start, because the timer treats 0 as a download that
        // has not arrived yet.
        loadState = 0;
        prefs = getSharedPreferences("PREF", Context.MODE_PRIVATE);

        items = new ArrayList<PhotoItem>();

        dataTask = new LoadDataTask();



            // 연결되어있을때
            if (isNetworkConnected()) {
                this.connected = true;
                dataTask.execute();
                TimerTask task = new TimerTask() {
                    public void run() {
                        // Runs on the timer thread one second after scheduling. If the download
                        // has been parsed by then, loadState is 1 and nothing happens.
                        if (loadState == 0) {
                            connected = false;

                            String jsonCache = prefs.getString("json", "");

                            if (!jsonCache.equals("")) {
                                try {
                                    cachedJson = new org.json.JSONArray(jsonCache);
                                } catch (org.json.JSONException e) {
                                }
                            }

                            // cancel(true) interrupts the slow download. The loop in the cancelled
                            // task checks isCancelled, and AsyncTask does not call onPostExecute
                            // for a cancelled task, so only the replacement builds the screen.
                            dataTask.cancel(true);
                            // Makes the replacement task's onPostExecute show a poor-network
                            // toast.
                            connectionStatus = "bad_connection";
                            dataTask = new LoadDataTask();
                            // execute() would queue the replacement behind the cancelled task on
                            // AsyncTask's serial executor, so it runs on the thread pool instead
                            // and can start right away.
                            dataTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    }
                };

                // A daemon timer, so this pending check does not keep the process alive.
                Timer timer = new Timer(true);
                timer.schedule(task, 1000);
                // 연결되어있지 않을때는 캐쉬된 내용을 띄워준다.
            } else {

                this.connected = false;

                // An empty string means no cache was stored, and cachedJson then stays null.
                String jsonCache = prefs.getString("json", "");

                if (!jsonCache.equals("")) {
                    try {
                        cachedJson = new org.json.JSONArray(jsonCache);
                    } catch (org.json.JSONException e) {
                    }
                }

                // Runs in offline mode, so the task uses cachedJson, which is already parsed at
                // this point.
                dataTask.execute();
            }

        // Created after the task starts but before its onPostExecute runs. Both run on the main
        // thread, and onCreate finishes first.
        adapter = new PhotoListAdapter(this, R.layout.dash_list_item2, items);



        // dataDir is set only when external storage is mounted. The per-row read.txt checks and
        // the root.zip path are built from it.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            dataDir = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + File.separator + "Android" + File.separator + "data" + File.separator
                    + "com.jalsarix.knoc";
        }

        // Removes a root.zip left in the data directory each time the list opens.
        File file = new File(dataDir + File.separator + "root.zip");
        if(file.exists())
            file.delete();

    }

    private class LoadDataTask extends AsyncTask<Void, Void, Void> {

        /**
         * Holds the downloaded array or cachedJson, and stays null when neither is available.
         */
        org.json.JSONArray jsonData;

        protected void onPreExecute() {
            super.onPreExecute();
        }

        @SuppressLint("NewApi")
        protected Void doInBackground(Void... params) {


            // Lifts StrictMode limits for this worker thread before the network call.
            if (Build.VERSION.SDK_INT > 9) {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                        .permitAll().build();
                StrictMode.setThreadPolicy(policy);
            }

            try {

                String jsonFull;


                // 연결되어 있으면 서버에서 받아 캐쉬하고, 아니면 캐쉬된 json 데이터를 쓴다.
                if (connected) {
                    jsonFull = downloadString("https://app.example/smartappbook/sermon/getJSON.php");
                    this.jsonData = new org.json.JSONArray(jsonFull);
                    // Set right after a successful parse, before the rows are built, so the timer
                    // no longer falls back once the data has arrived.
                    loadState = 1;

                    // Stores the array re-serialized; commit writes it synchronously, so the next
                    // offline start can read it.
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("json", this.jsonData.toString());
                    editor.commit();

                }
                else {
                    this.jsonData = cachedJson;
                }

                // 캐쉬된 데이터가 없으면 빈 목록을 보여준다.
                if (this.jsonData == null) {
                    return null;
                }


                // A task cancelled by the timer adds no rows beside its replacement's.
                for (int i = 0; i < this.jsonData.length() && !isCancelled(); i++) {
                    org.json.JSONObject jsonObject; //json의 바디 부분
                    jsonObject = this.jsonData.getJSONObject(i);
                    String mp50 = "";

                    // mp50 names the folder under dataDir whose read.txt marks the entry as read.
                    mp50 = jsonObject.getString("mp50");

                    File file = new File(dataDir + "/" + mp50 + "/" + "read.txt");
                    // With no read.txt the row gets the red marker; otherwise it gets the blank
                    // one. Each row decodes its own bitmap.
                    if(!file.exists()) {
                        readState = "not";
                        ListPhotoCurl.this.bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.red);
                    }
                    else {
                        readState = "read";
                        ListPhotoCurl.this.bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.blank);
                    }

                    // A missing key makes getString throw. The catch below then ends the loop,
                    // keeping only the rows added so far.
                    items.add(new PhotoItem(jsonObject.getString("pid"), jsonObject.getString("name"),jsonObject.getString("mp49"),jsonObject.getString("mp50"),
                            jsonObject.getString("date"), ListPhotoCurl.this.bitmap));


                }

                loadState = 1;

            } catch (org.json.JSONException e) {

                e.printStackTrace();
            }

            return null;
        }

        /**
         * The content view is set only here, so the screen stays without a layout until a task
         * finishes.
         */
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            setContentView(R.layout.amenu1);
            listView = (ListView) findViewById(R.id.listView1);
            listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            ListPhotoCurl.this.setTitle("DoDream");
            listView.setAdapter(adapter);

            // Shown only by a task the timer started in place of a slow download.
            if (connectionStatus.equals("bad_connection")) {
                Toast.makeText(ListPhotoCurl.this, "네트워크 상태가 좋지 않습니다", Toast.LENGTH_SHORT).show();

            }

        }

    }

    /**
     * One list row; the pid argument is not kept.
     */
    class PhotoItem {

        Bitmap thumbnail;
        String name;
        String date;
        String mp49;
        String mp50;

        PhotoItem(String pid, String name, String mp49, String mp50, String date, Bitmap thumbnail) {
            this.mp49 = mp49;
            this.mp50 = mp50;
            this.name = name;
            this.date = date;
            this.thumbnail = thumbnail;
        }
    }

    class PhotoListAdapter extends BaseAdapter {

        Context context;
        int layoutId;
        ArrayList<PhotoItem> items;
        LayoutInflater inflater;

        PhotoListAdapter(Context context, int layoutId, ArrayList<PhotoItem> items) {
            this.context = context;
            this.layoutId = layoutId;
            this.items = items;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public String getMp49(int index)
        {
            return items.get(index).mp49;
        }

        public String getMp50(int index)
        {
            return items.get(index).mp50;
        }

        public int getCount() {
            return items.size();
        }

        /**
         * Returns the row's name, which the click handler sends to FileDown as "urlname".
         */
        public String getItem(int index) {
            return items.get(index).name;
        }

        public long getItemId(int index) {
            return index;
        }

        /**
         * Reuses convertView when the list supplies one and inflates dash_list_item2 otherwise,
         * then fills the image, name and date.
         */
        public View getView(int index, View convertView, ViewGroup viewGroup) {
            View view = convertView;
            if (view == null) {
                view = inflater.inflate(layoutId, viewGroup, false);
            }

            ImageView iv = (ImageView) view.findViewById(R.id.left_image);
            iv.setImageBitmap(items.get(index).thumbnail);

            TextView tv = (TextView) view.findViewById(R.id.name_tv);
            tv.setText(items.get(index).name);


            TextView pv = (TextView) view.findViewById(R.id.phone_tv);
            pv.setText(items.get(index).date);

            // The listener is set on the whole ListView each time a row is bound. It reads the
            // tapped row's values by position through the activity's adapter and marks the launch
            // with "from" = "list".
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(ListPhotoCurl.this, FileDown.class);
                    intent.putExtra("urlname", adapter.getItem(position));
                    intent.putExtra("urlmp49", adapter.getMp49(position));
                    intent.putExtra("urlmp50", adapter.getMp50(position));
                    intent.putExtra("from", "list");

                    startActivity(intent);
                }
            });

            return view;
        }

    }
}

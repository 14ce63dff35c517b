/*
 * Shows a list of card news entries fetched as a JSON array from the app server. onCreate starts
 * LoadCardsTask and builds CardNewsAdapter over the shared cardItems list. The task's background
 * step downloads the text with downloadString, parses each object into a CardItem and appends it
 * to that list, and onPostExecute then attaches the adapter to the ListView. Tapping a row opens
 * FileDown3 for entries whose date field is "appbook" and FileDown2 otherwise, passing the entry's
 * name, mp49 and mp50. On creation any root.zip in the app's external data folder is deleted.
 */
package com.jalsarix.knoc;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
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

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardNews extends AppCompatActivity {
 
     CardNewsAdapter adapter;
     ListView listView;
     Bitmap defaultThumbnail;
     int loaded = 0;
     String storagePath;
     ArrayList<CardItem> cardItems;
     String networkStatus = "";
     /**
      * Set per card to "read" or "not" depending on whether read.txt exists in that card's curl33
      * folder, so after the loop it holds the last card's state.
      */
     String readState;

     /**
      * Performs a blocking HTTP GET and returns the body with its line breaks removed, because
      * readLine strips them and the lines are appended back to back. A non-200 status, a protocol
      * error or an I/O error returns whatever was appended so far, which is the empty string when
      * nothing was read. The caller then gets a JSONException when it parses that text. It blocks
      * until the whole response is read, which is why it is called from LoadCardsTask's background
      * step.
      */
     public String downloadString(String URL) {
 
         HttpClient httpclient = new DefaultHttpClient();
 
         HttpResponse response;
         StringBuilder str = new StringBuilder();
         HttpGet request = new HttpGet(URL);
 
         try {
             response = httpclient.execute(request);
             int status = response.getStatusLine().getStatusCode();
 
             if (status == HttpStatus.SC_OK) {
                 HttpEntity entity = response.getEntity();
                 InputStream inputStream = entity.getContent();
                 BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                 String line = null;
                 while ((line = reader.readLine()) != null) {
                     str.append(line);
                 }
 
             } else {
                 Log.e("Log", "Failed to download result..");
             }
         } catch (ClientProtocolException e) {
             e.printStackTrace();
         } catch (IOException e) {
             e.printStackTrace();
         }
         return str.toString();
     }
 
     @Override
     public boolean onSupportNavigateUp() {
         onBackPressed();
         return true;
     }
 
     @Override
     @SuppressLint("SetJavaScriptEnabled")
     protected void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
 
         setContentView(R.layout.tab33_sub);
 
         listView = (ListView) findViewById(R.id.listView);
         listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
         Toolbar myChildToolbar = (Toolbar) findViewById(R.id.toolbar);
         setSupportActionBar(myChildToolbar);
 
         // getSupportActionBar is non-null here only because the toolbar was installed just above,
         // so these calls must stay after setSupportActionBar.
         getSupportActionBar().setDisplayHomeAsUpEnabled(true);
         getSupportActionBar().setDisplayShowHomeEnabled(true);
         setTitle("카드뉴스");
 
 
         cardItems = new ArrayList<CardItem>();
         // The task's onPostExecute runs later on the main thread, after onCreate returns, so
         // adapter is already assigned by the time it is attached to the list.
         new LoadCardsTask().execute();
         adapter = new CardNewsAdapter(this, R.layout.dash_list_item_no_phone2, cardItems);
         // storagePath stays null when external storage is not mounted.
         if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
             storagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android" + File.separator + "data" + File.separator + "com.jalsarix.knoc";
         }
         File f = new File(storagePath + File.separator + "root.zip");
         if (f.exists()) {
             f.delete();
         }
     }

     @Override
     public boolean onKeyDown(int keyCode, KeyEvent event) {
         return super.onKeyDown(keyCode, event);
     }

     @Override
     public void onResume() {
         super.onResume();
     }
 
 
     /**
      * Row adapter over the same ArrayList that the loading task fills, so it shows whatever the
      * list holds when it is attached.
      */
     class CardNewsAdapter extends BaseAdapter {
 
 
         Context context;
         int layoutResourceId;
         ArrayList<CardItem> items = new ArrayList<CardItem>();
 
         LayoutInflater inflater;
 
         CardNewsAdapter(Context context, int layoutResourceId, ArrayList<CardItem> items) {
             this.context = context;
             this.layoutResourceId = layoutResourceId;
             // Keeps a reference to the caller's list, so cards that LoadCardsTask appends are
             // visible to getCount and getView.
             this.items = items;
             this.inflater = (LayoutInflater) context.getSystemService(this.context.LAYOUT_INFLATER_SERVICE);
 
         }
 
         public String getMp49(int pos) {
             return items.get(pos).mp49;
         }
 
         public String getMp50(int pos) {
             return items.get(pos).mp50;
         }
 
         @Override
         public int getCount() {
             return items.size();
         }
 
         /**
          * Returns the card's name, which the click handler sends as the urlname extra.
          */
         @Override
         public String getItem(int pos) {
             return items.get(pos).name;
         }
 
         @Override
         public long getItemId(int pos) {
             return pos;
         }
 
         @Override
         public View getView(int position, View convertView, ViewGroup parent) {
             View itemView = convertView;
             // Reuses a recycled row when the list supplies one and inflates a new row only when
             // convertView is null.
             if (convertView == null) {
                 itemView = inflater.inflate(this.layoutResourceId, parent, false);
             }
 
 
             ImageView thumbImage = (ImageView) itemView.findViewById(R.id.left_image);
             thumbImage.setImageBitmap(items.get(position).thumbnail);
             TextView nameText = (TextView) itemView.findViewById(R.id.name_tv);
             nameText.setText(items.get(position).name);
 
             // Each getView call installs a new listener on the whole list, replacing the previous
             // one. Every listener reads items at the clicked position, so it does not matter
             // which one is current.
             listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                 // This position shadows getView's own, so the intent is built for the tapped row,
                 // not for the row being drawn.
                 public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {
                     Intent intent;
 
                     // Only a date that is exactly "appbook" leads to FileDown3. Every other
                     // value, including an empty string, leads to FileDown2.
                     if (items.get(position).date.equals("appbook")) {
                         intent = new Intent(CardNews.this, FileDown3.class);
                     } else {
                         intent = new Intent(CardNews.this, FileDown2.class);
                     }
 
                     intent.putExtra("urlname", adapter.getItem(position));
                     intent.putExtra("urlmp49", adapter.getMp49(position));
                     intent.putExtra("urlmp50", adapter.getMp50(position));
                     intent.putExtra("from", "list");
                     // from and subpath are constants, and subpath matches the curl33 folder where
                     // the loader looks for read.txt.
                     intent.putExtra("subpath", "curl33");
                     startActivity(intent);
 
                 }
             });
             return itemView;
         }
     }
 
     /**
      * Holds one card's display name, mp49, mp50, date and thumbnail as parsed by LoadCardsTask.
      */
     class CardItem {
         ArrayList<CardItem> items = new ArrayList<CardItem>();
 
         String name, mp49, mp50, date;
         Bitmap thumbnail;
 
         CardItem(String pid, String name, String mp49, String mp50, String date, Bitmap thumb) {
             this.mp49 = mp49;
             this.mp50 = mp50;
             this.name = name;
             this.date = date;
             this.thumbnail = thumb;
         }
     }
 
     private class LoadCardsTask extends AsyncTask<Void, Void, Void> {
 
         JSONArray cards;
 
         protected void onPreExecute() {
             super.onPreExecute();
         }
 
         @SuppressLint("NewApi")
 
         @Override
         protected Void doInBackground(Void... params) {
             // On SDK levels above 9, this replaces the StrictMode policy of the thread running
             // this background step with one that permits all operations.
             if (android.os.Build.VERSION.SDK_INT > 9) {
                 StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                 StrictMode.setThreadPolicy(policy);
             }
 
 
             String data = downloadString("https://appserver.example/app/cardnews/getJSON.php");
 
             try {
                 // An empty or non-array download makes this throw JSONException, so no card is
                 // added. getString throws in the same way when a card lacks pid, name, mp49, mp50
                 // or date.
                 cards = new JSONArray(data);
                 File focusedFile;
                 for (int i = 0; i < cards.length(); i++) {
                     JSONObject card = cards.getJSONObject(i);
                     String mp50 = card.getString("mp50");
                     // For example, an mp50 of "abc" checks storagePath/curl33/abc/read.txt.
                     focusedFile = new File(storagePath + "/curl33/" + mp50 + "/read.txt");
                     if (!focusedFile.exists()) {
                         readState = "not";
                         defaultThumbnail = BitmapFactory.decodeResource(getResources(), R.drawable.dot);
                     } else {
                         readState = "read";
                         defaultThumbnail = BitmapFactory.decodeResource(getResources(), R.drawable.dot);
                     }
                     // Appends from the background thread straight into the list the adapter
                     // wraps. This is safe only because the adapter is attached in onPostExecute,
                     // after all appends have finished.
                     cardItems.add(new CardItem(card.getString("pid"), card.getString("name"), card.getString("mp49"),
                             card.getString("mp50"), card.getString("date"), defaultThumbnail));
                 }
                 // Set only after every card parsed. If a JSONException is thrown, loaded stays 0
                 // and cardItems keeps the cards added before the failure.
                 loaded = 1;
 
             } catch (JSONException e) {
                 e.printStackTrace();
             }
             return null;
         }
 
         protected void onPostExecute(Void unused) {
             super.onPostExecute(unused);
 
 
             // Attaching here, after doInBackground has returned, means the list first draws with
             // every parsed card already in place.
             listView.setAdapter(adapter);
 
 
             // getCurrentFocus returns null when no view has focus, so the keyboard is hidden only
             // when a focused view exists.
             View view = CardNews.this.getCurrentFocus();
 
             if (view != null) {
 
 
                 InputMethodManager imm = (InputMethodManager) CardNews.this.getSystemService(INPUT_METHOD_SERVICE);
                 imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
             }
 
             if (networkStatus.equals("bad_connection")) {
                 Toast.makeText(CardNews.this, "네트워크 상태가 좋지 않습니다", Toast.LENGTH_SHORT).show();
             }
         }
     }
 }

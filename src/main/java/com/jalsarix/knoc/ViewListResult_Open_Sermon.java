/*
 * Searches sermons by the keyword passed in the launching intent and lists each result's name and
 * date. onCreate reads the keyword, creates results and starts SermonSearchTask; its
 * doInBackground adds one map per returned product to results, and onPostExecute wraps results in
 * a SimpleAdapter. Tapping a row opens FileDown with that row's name, mp49 and mp50 values and
 * "from" set to "search". The back button and the back key both finish the activity.
 */
package com.jalsarix.knoc;

import android.app.ListActivity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import org.apache.http.message.BasicNameValuePair;

public class ViewListResult_Open_Sermon extends ListActivity {
	
	private static String sermonUrl = "https://server.example/app/sermon/search_all_products_open_sermon.php";
	ArrayList<HashMap<String, String>> results;
	public String keyword;
	JsonParser jsonParser = new JsonParser();
	JSONArray productArray = null;

	public void onBackPressed() {
		finish();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_layout);
		Intent callingActivity = getIntent();
		// getStringExtra yields null when the intent lacks this extra, and the task sends the
		// value on unchanged as the keyword parameter.
		keyword = callingActivity.getStringExtra("keyword");
		// Created before the task starts so the background loop, the adapter and the click
		// listener all share one list indexed by list position.
		results = new ArrayList<HashMap<String, String>>();
		
	    Button backToSubMenuBut = (Button) findViewById(R.id.btnBack100);
	    backToSubMenuBut.setOnClickListener(new View.OnClickListener() {
        public void onClick(View arg0) {
	    ViewListResult_Open_Sermon.this.finish();
	        }
	    });
	       new SermonSearchTask().execute();
	}
	
	class SermonSearchTask extends AsyncTask<String, String, String> {
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected String doInBackground(String... args) {
			List params = new ArrayList();
			params.add(new BasicNameValuePair("keyword", keyword));
			JSONObject json = jsonParser.request(sermonUrl, "GET", params);
			try {
				int success = json.getInt("success");
				if (success == 1) {
					productArray = json.getJSONArray("product");
					for (int i = 0; i < productArray.length(); i++) {
						JSONObject product = productArray.getJSONObject(i);
						
						String pid = product.getString("pid");
						String name = product.getString("name");
						String date = product.getString("date");
						String mp49 = product.getString("mp49");
						String mp50 = product.getString("mp50");
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("pid", pid);
						map.put("name", name);
						map.put("date", date);
						map.put("mp49", mp49);
						map.put("mp50", mp50);
						results.add(map);
						
						// Runs once per parsed row, each time installing an identical listener, so
						// no listener is set when the response has no rows; this call happens on
						// the background thread.
						ListView lv = getListView(); 
						lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								// Getting values from selected ListItem
								Intent in = new Intent(ViewListResult_Open_Sermon.this, FileDown.class);
								// Position indexes results directly because SimpleAdapter shows
								// results in the same order.
								in.putExtra("urlname", results.get(position).get("name").toString());
								in.putExtra("urlmp49", results.get(position).get("mp49").toString());
								in.putExtra("urlmp50", results.get(position).get("mp50").toString());
								in.putExtra("from", "search");
								startActivity(in);
							}
						});
					}
				}
				
			} catch (JSONException e) {
			}
			// A JSONException is dropped silently; rows parsed before it stay listed.
			return null;
	    }	
	
		@Override
		protected void onPostExecute(String file_url) {
			// onPostExecute already runs on the main thread, where runOnUiThread runs the Runnable
			// at once. An empty adapter is still set when success is not 1. Only name and date are
			// displayed, in ColName and ColName_bsrc; mp49 and mp50 are read only by the click
			// handler.
			runOnUiThread(new Runnable() {
				public void run() {
					// SimpleAdapter supports HashMap
					ListAdapter adapter = new SimpleAdapter (ViewListResult_Open_Sermon.this, results,
					R.layout.activity_column_photo3,
					new String[] { "name", "date" },
					new int[] { R.id.ColName, R.id.ColName_bsrc });
				// updating listview
				setListAdapter(adapter);
				}
			});
		}
	}
}

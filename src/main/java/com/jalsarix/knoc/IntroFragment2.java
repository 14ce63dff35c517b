/*
 * Shows a list of entries fetched as a JSON array from a fixed web address, each row an icon and a
 * name, and opens a download or detail screen for the tapped row. onCreateView sizes the header
 * image, creates the shared items list and its adapter, starts LoadListTask, and deletes root.zip
 * from the app's external data folder. LoadListTask fills items on a worker thread through
 * fetchContent, then, on the main thread, stores listView and attaches the adapter. The adapter
 * reads that same items list and the listView field the task sets, so no row is built before the
 * task has finished.
 */
package com.jalsarix.knoc;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IntroFragment2 extends android.support.v4.app.Fragment {

	static ArrayList<ArrayList<String>> tempMusicInfo = new ArrayList<ArrayList<String>>();

	ListAdapter adapter;
	ListView listView;
	/**
	 * Filled by LoadListTask off the main thread and handed by reference to the adapter; the
	 * adapter is attached to listView only after the task ends, so the list is not drawn from a
	 * half-filled array.
	 */
	ArrayList<ListItem> items;
	String readState;
	String appDataDir;

	/**
	 * Icon given to each row, decoded from the dot drawable once per JSON element.
	 */
	Bitmap dotBitmap;

	int loadDone;
	/**
	 * Compared with "bad_connection" in onPostExecute to decide on a warning toast; starts empty.
	 */
	private String networkStatus = "";
	
	@Override
	public void onResume() {
		super.onResume();
		
	}
	
	
	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.intro, null);

		ImageView img = (ImageView)rootView.findViewById(R.id.img);
		ViewGroup.LayoutParams params = (ViewGroup.LayoutParams) img.getLayoutParams();
		// The header image takes 35% of the screen height, e.g. 1920 px tall gives 672.0, cut to
		// 672 by intValue.
		Double height = getResources().getDisplayMetrics().heightPixels*.35;
		params.height = height.intValue();
		img.setLayoutParams(params);
	
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);


		getActivity().getSharedPreferences("PREF", Context.MODE_PRIVATE);

		items = new ArrayList<IntroFragment2.ListItem>();
		// The task is started before the adapter exists. This works because onPostExecute runs on
		// the main thread after this method has returned, by which time adapter is assigned.
		new LoadListTask().execute();

		// Shares the items list by reference, so rows added by the task show up without a copy.
		adapter = new ListAdapter(getActivity(),R.layout.dash_list_item_no_phone2, items);
		
		// appDataDir is set only when external storage is mounted; the task builds each
		// read-marker path from it.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			appDataDir = Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ File.separator
					+ "Android"
					+ File.separator
					+ "data"
					+ File.separator
					+ "com.jalsarix.knoc";
		}

			File rootZip = new File(appDataDir + File.separator + "root.zip");

			// Any root.zip left in the data folder is removed each time the view is created.
			if (rootZip.exists()) {
				rootZip.delete();
			}
		return rootView;
	}

	@Override
	public void onViewCreated(View arg0, Bundle arg1) {
		super.onViewCreated(arg0, arg1);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);

	}


	/**
	 * One list row. folder holds the entry's mp50 value, which also names its read-marker folder;
	 * category holds mp49; date also decides which download screen opens.
	 */
	class ListItem {

		String name;
		String category;
		String folder;
		String date;
		Bitmap thumbnail;

		ArrayList<String> proModes = new ArrayList<String>();

		ListItem(String id, String name, String category, String folder,
				String date, Bitmap thum) {

			this.category = category;
			this.folder = folder;
			this.name = name;
			this.date = date;
			this.thumbnail = thum;
		}

	}

	
	/**
	 * Loads the entry list on a worker thread, then binds the list view on the main thread.
	 */
	private class LoadListTask extends AsyncTask<Void, Void, Void>
	{
		JSONArray jsonList;
		
		@SuppressLint("NewApi")
		@Override
		protected Void doInBackground(Void... params) {
			// Lifts StrictMode limits on this worker thread on API levels above 9.
			if (android.os.Build.VERSION.SDK_INT > 9) {
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
						.permitAll().build();
				StrictMode.setThreadPolicy(policy);
			}
			
			try {
				// fetchContent yields an empty string when the request fails or the status is not
				// 200. A JSONException thrown here or in the loop ends the loop; entries already added stay
				// and loadDone stays 0.
				jsonList = new JSONArray(fetchContent("https://appbook.example/sermon33/getJSON.php"));
				
				for (int i = 0; i < jsonList.length(); i++) {

					JSONObject json = jsonList.getJSONObject(i);

					// An entry counts as read when appDataDir/curl33/<mp50>/read.txt exists, e.g.
					// mp50 "a1" checks .../curl33/a1/read.txt.
					String tempCurlDir2 = json.getString("mp50");

					String checkPath = appDataDir + "/curl33/"
							+ tempCurlDir2 + "/read.txt";

					File quizObj = new File(checkPath);
					if (quizObj.exists()) {

						readState = "read";

						dotBitmap = BitmapFactory.decodeResource(getResources(),
								R.drawable.dot);
					} else {
						readState = "not";

						dotBitmap = BitmapFactory.decodeResource(getResources(),
								R.drawable.dot);
					}

					// getString throws if any of pid, name, mp49, mp50 or date is absent, so one
					// incomplete element stops the list at that point.
					items.add(new ListItem(json.getString("pid"),
							json.getString("name"), json.getString("mp49"),
							json.getString("mp50"), json.getString("date"),
							dotBitmap));

				}
				
				
				// Reached only when every element was added without a JSONException.
				loadDone = 1; // load done

			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			return null;
		}
		
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (getView() == null) return; // the page was left before the load finished

			// listView is stored here because the adapter's getView uses it to install the click
			// listener; setting it before setAdapter means it is set before any row is built.
			listView = (ListView) getView().findViewById(R.id.listView);
			listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			listView.setAdapter(adapter);

			// Hides the soft keyboard from whichever view holds focus, if any.
			View v = getActivity().getCurrentFocus();
			if (v != null) {
				InputMethodManager imm = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}

			if (networkStatus.equals("bad_connection")) {
				Toast.makeText(getActivity(), "네트워크 상태가 좋지 않습니다",
						Toast.LENGTH_SHORT).show();
			}

		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

	/**
	 * Adapter over the shared items list. getItem returns the row's name rather than the ListItem,
	 * and getCategory and getFolder give the click handler the other fields by position.
	 */
	class ListAdapter extends BaseAdapter {
		Context context;
		ArrayList<ListItem> items;
		LayoutInflater inflater = null;
		int itemLayoutId;

		ArrayList<String> tempPaths = new ArrayList<String>();

		ListAdapter(Context context, int itemLayoutId, ArrayList<ListItem> arr) {
			this.context = context;
			this.itemLayoutId = itemLayoutId;
			this.items = arr;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public String getCategory(int pos) {
			return items.get(pos).category;
		}

		public String getFolder(int pos) {
			return items.get(pos).folder;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public String getItem(int pos) {
			return items.get(pos).name;

		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}

		@Override
		public View getView(int pos, View row, ViewGroup parent) {
			View view = row;

			// A recycled row is reused as is and only a new row is inflated; both get their image
			// and name set below.
			if (row == null) {
				view = inflater.inflate(itemLayoutId, parent, false);
			}

			((ImageView) view.findViewById(R.id.left_image))
					.setImageBitmap(items.get(pos).thumbnail);
			((TextView) view.findViewById(R.id.name_tv)).setText(items.get(pos).name);

			// Each getView call replaces the single listener on listView. It works from the
			// clicked index, not from pos, so whichever copy was installed last serves all rows.
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int index, long arg3) {

					Intent intent;

					// An item with exactly this name opens Tab33_Sub with no extras. Any other
					// item goes to a download screen chosen by its date field: "appbook" selects
					// FileDown3, anything else FileDown2.
					if(items.get(index).name.equals("규약 및 제규정")){
						intent = new Intent(getActivity(), Tab33_Sub.class);
					}else{
						if(items.get(index).date.equals("appbook")){
							intent = new Intent(getActivity(), FileDown3.class);
						}else{
							intent = new Intent(getActivity(), FileDown2.class);
						}

						// Passes the tapped row's name, mp49 and mp50 values; subpath "curl33"
						// matches the folder where LoadListTask looks for read.txt.
						intent.putExtra("urlname", adapter.getItem(index));
						intent.putExtra("urlmp49", adapter.getCategory(index));
						intent.putExtra("urlmp50", adapter.getFolder(index));
						intent.putExtra("from", "list");
						intent.putExtra("subpath", "curl33");
					}

					startActivity(intent);

				}
			});

			return view;
		}
	}
	
	/**
	 * Returns the body of a GET on strUrl as one string, or an empty string when the status is not
	 * 200 or the request throws. readLine drops line ends, so a body "[1,\n2]" comes back as
	 * "[1,2]".
	 */
	public String fetchContent(String strUrl) {
		StringBuilder text = new StringBuilder();
		HttpClient client = new DefaultHttpClient();
		HttpGet request = new HttpGet(strUrl);
		HttpResponse response;
		try {

			response = client.execute(request);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				InputStream temp = response.getEntity().getContent();
				BufferedReader in = new BufferedReader(new InputStreamReader(
						temp));
				String line;
				while ((line = in.readLine()) != null) {
					text.append(line);
				}

			} else {
				Log.e("Log", "Failed to download result..");
			}

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return text.toString();
	}

}

/*
 * Lists documents from a JSON endpoint and opens a download screen for the tapped one.
 * LoadItemsTask fetches the array through downloadText on a worker thread, turns each object into
 * an Item, and attaches the adapter when done. A tap picks FileDown3 when the item's type is
 * appbook and FileDown2 otherwise. It passes the title, url, folder and the curl33 subpath, the
 * same subfolder whose read.txt the load checks.
 */
package com.jalsarix.knoc;

import android.support.v7.app.AppCompatActivity;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class Tab33_Sub extends AppCompatActivity {
	/**
	 * Filled by LoadItemsTask on the worker thread and shared with the adapter.
	 */
	ArrayList<Item> items;
	ItemAdapter adapter;
	ListView listView;
	/**
	 * Last decoded bitmap, handed to each Item as its thumbnail.
	 */
	Bitmap defaultBitmap;
	String networkStatus = "";
	/**
	 * Set to 1 only after every row has parsed.
	 */
	int loaded;
	/**
	 * Holds not or read for the last row handled, depending on whether its read.txt exists.
	 */
	String readStatus;
	String storageDir;

	/**
	 * Joins the body line by line with no line breaks. A non-200 status or an I/O error returns
	 * whatever was read, possibly "". The JSONArray parse then throws a JSONException, which
	 * LoadItemsTask catches.
	 */
	public String downloadText(String str) {
		// Lines are appended without separators, so JSON spread over several lines still parses,
		// but text whose line breaks matter loses them.
		StringBuilder responseText = new StringBuilder();
		HttpClient httpClient = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(str);
		try {
			HttpResponse response = httpClient.execute(httpGet);
			if ((response.getStatusLine().getStatusCode()) == 200) {
				InputStream content = response.getEntity().getContent();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(content));
				String l = "";
				while ((l = reader.readLine()) != null) {
					responseText.append(l);
				}
			} else {
				Log.e("Log", "Failed to download result..");
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return responseText.toString();
	}

	@Override
	public boolean onSupportNavigateUp() {
		onBackPressed();
		return true;
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab33_sub);
		listView = (ListView) findViewById(R.id.listView);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		setTitle("규약 및 제규정");

		items = new ArrayList<Item>();
		// The task starts before the adapter exists. This works because onPostExecute runs on the
		// main thread only after onCreate returns, and by then adapter is set.
		new LoadItemsTask().execute();
		adapter = new ItemAdapter(this,
				R.layout.dash_list_item_no_phone2, items);

		// storageDir stays null without mounted storage, and paths built from it then begin with
		// the text null.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File path = Environment.getExternalStorageDirectory();
			storageDir = path.getAbsolutePath() + File.separator + "Android"
					+ File.separator + "data" + File.separator + "com.jalsarix.knoc";
		}

		// Removes any root.zip left in the data folder each time the screen is created.
		File bibleFile = new File(storageDir + File.separator + "root.zip");
		if (bibleFile.exists()) {
			bibleFile.delete();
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

	private class LoadItemsTask extends AsyncTask<Void, Void, Void> {

		JSONArray jsonArray;
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@SuppressLint("NewApi")
		protected Void doInBackground(Void... params) {
			if (android.os.Build.VERSION.SDK_INT > 9) {
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
						.permitAll().build();
				StrictMode.setThreadPolicy(policy);

			}

			try {
				String jsonStr = downloadText("https://appserver.example/books/app/sermon33_sub/getJSON.php");
				// An empty or non-array body throws JSONException here, leaving items empty and
				// loaded unset.
				jsonArray = new JSONArray(jsonStr);

				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String mp50 = jsonObject.getString("mp50");
                    // A read.txt under curl33/<mp50> marks a document as opened; both branches use
                    // the same dot image, so only readStatus differs.
                    File readTxt = new File(storageDir + "/curl33/" + mp50 + "/read.txt");
                    if(!readTxt.exists()) {
                        readStatus = "not";
                        defaultBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.dot);
                    }
                    else {
                        readStatus = "read";
                        defaultBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.dot);
                    }
					// Arguments map to pid (not kept), title from name, url from mp49, folder from
					// mp50, and type from date.
					items.add(new Item(jsonObject.getString("pid"), jsonObject
							.getString("name"), jsonObject.getString("mp49"), jsonObject
							.getString("mp50"), jsonObject
							.getString("date"), defaultBitmap));
				}

				loaded = 1;
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		protected void onPostExecute(Void unused) {
			super.onPostExecute(unused);
			// Attached only after loading, so the list appears complete.
			listView.setAdapter(adapter);
			// Hides the keyboard if any view has focus.
			View v = getCurrentFocus();
			if (null != v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
            if(networkStatus.equals("bad_connection")) {
                Toast.makeText(Tab33_Sub.this, "네트워크 상태가 좋지 않습니다", Toast.LENGTH_SHORT).show();
            }
		}
	}

	class ItemAdapter extends BaseAdapter {

		ArrayList<Tab33_Sub.Item> items = new ArrayList<Tab33_Sub.Item>();
		Context context;
		int layoutRes;
		LayoutInflater inflater;

		ItemAdapter(Context _context, int _layoutRes,
				ArrayList<Tab33_Sub.Item> _items) {
			context = _context;
			layoutRes = _layoutRes;
			items = _items;

			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public String getUrl(int position) {

			return items.get(position).url;
		}

		public String getFolder(int position) {

			return items.get(position).folder;
		}

		public int getCount() {

			return items.size();
		}

		public String getItem(int position) {

			return items.get(position).title;
		}

		public long getItemId(int position) {

			return position;
		}

		// 새로운 뷰를 만드는 메서드
		// position에는 어떤 아이템이 화면에 출력되어야 하는가에 관한 값이 전달
		// convertView 기존에 생성되었다가 스크롤에 의해 짤렸던
		// 뷰가 전달. 이런 뷰는 굳이 새로 만들 필요가 없으므로 이 뷰를 반환하도록 한다.
		// 반환되는 뷰는 ListView 위젯의 아이템 영역에 보여질 실질적인 뷰다.

		public View getView(final int position, View convertView,
				final ViewGroup parent) {
			View sv = convertView;

			if (sv == null) {
				sv = inflater.inflate(layoutRes, parent, false);
			}

			ImageView imageView = (ImageView) sv.findViewById(R.id.left_image);
			imageView.setImageBitmap(items.get(position).thumbnail);
			TextView textView = (TextView) sv.findViewById(R.id.name_tv);
			textView.setText(items.get(position).title);

			// Replaced on every getView call; it uses the callback's position and the activity's
			// adapter, which is this same adapter.
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent i;

					// type holds the row's date field, and only the value appbook selects
					// FileDown3.
					if(items.get(position).type.equals("appbook")) {
						i = new Intent(Tab33_Sub.this, FileDown3.class);
					}
					else {
						i = new Intent(Tab33_Sub.this, FileDown2.class);
					}
					i.putExtra("urlname", adapter.getItem(position));
					i.putExtra("urlmp49", adapter.getUrl(position));
					i.putExtra("urlmp50", adapter.getFolder(position));
                    i.putExtra("from", "list");
                    i.putExtra("subpath", "curl33");
					startActivity(i);

				}

			});

			return sv;
		}
	}

	class Item {
		String url;
		String folder;
		String title;
		String type;
		Bitmap thumbnail;
		ArrayList<String> descriptions = new ArrayList<String>();

		Item(String _pid, String _title, String _url, String _folder,
				String _type, Bitmap _thumbnail) {
            url = _url;
            folder = _folder;
			title = _title;
            type = _type;
			thumbnail = _thumbnail;
		}
	}

}

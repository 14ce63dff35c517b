/*
 * Loads a product list from the server and shows up to 70 names; tapping one opens ViewZoomTser
 * with that entry's pid. onCreate resets the shared offset, starts ProductLoadTask and builds
 * ProductAdapter over the products list that the task fills. The task requests the JSON through
 * JsonParser and copies pid and name from the "product" array, starting at offset. Only
 * onPostExecute installs the layout, attaches the adapter and sets the title. Each ProductItem
 * also records its pid in productIds.
 */
package com.jalsarix.knoc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Colomn extends Activity {

	// 상품의 JSON 목록을 구성하기 위한 변수들의 도입
	ArrayList<ProductItem> products;
	ProductAdapter adapter;
	private ListView productList;
	TextView titleView;
	JsonParser jsonParser = new JsonParser();


	private static String productsUrl = "https://appserver.example/app/tser/get_all_products.php";

	// JSON의 nodes
	JSONArray productJson = null;
	ArrayList productIds = new ArrayList();
	/**
	 * Static, so it is shared by every instance of this activity; onCreate sets it back to 0
	 * before each load.
	 */
	private static int offset = 0;

	@Override
	public void onBackPressed() {

		finish();
	}

	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		products = new ArrayList<ProductItem>();
		offset = 0;
		new ProductLoadTask().execute();
		// This runs before the task's onPostExecute, which waits on the main thread for onCreate
		// to return, so adapter is set by the time it is attached.
		adapter = new ProductAdapter(this, R.layout.dash_list_item4, products);
	}

	@SuppressLint("NewApi")
	class ProductLoadTask extends AsyncTask<String, String, String> {

		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... args1) {

			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

			// JSONArray 얻기
			JSONObject json = jsonParser.request(productsUrl, "GET", params);
			try {
				// Only a success of 1 fills the list and any other value leaves it empty. A
				// missing success key throws JSONException, which the empty catch swallows.
				int success = json.getInt("success");
				if (success == 1) {
					productJson = json.getJSONArray("product");

					// Reads the fixed window from offset to offset+69. With offset 0 and a
					// 50-entry array, index 50 throws JSONException; the catch keeps the 50 items
					// already added, and those are shown.
					for (int i = offset; i < offset + 70; i++) {
						JSONObject c = productJson.getJSONObject(i);

						String pid = c.getString("pid");
						String name = c.getString("name");

						products.add(new ProductItem(pid, name));
					}
				}
			} catch (JSONException e) {

			}
			return null;
		}

		protected void onPostExecute(String str) {

			// The content view is set only here, so the screen has no layout until the load ends.
			setContentView(R.layout.amenu4);
			productList = (ListView) findViewById(R.id.listView12);
			productList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			productList.setAdapter(adapter);
			productList.setItemsCanFocus(false);
			titleView = (TextView) findViewById(R.id.textView5);
			titleView.setText(getApplicationContext().getResources()
					.getString(R.string.app_name)
					+ " 신앙칼럼");
		}
	}

	class ProductAdapter extends BaseAdapter {
		Context context;
		int layoutResourceId;
		ArrayList<ProductItem> items;

		LayoutInflater inflater;

		ProductAdapter(Context context, int layoutResourceId, ArrayList<ProductItem> items) {
			this.context = context;
			this.layoutResourceId = layoutResourceId;
			this.items = items;
			this.inflater = (LayoutInflater) context.getSystemService(this.context.LAYOUT_INFLATER_SERVICE);
		}

		public String getPid(int pos) {
			return items.get(pos).pid;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		/**
		 * getItem and getItemId carry no data, so clicks find the entry through getPid instead.
		 */
		@Override
		public Object getItem(int pos) {
			return null;
		}

		@Override
		public long getItemId(int pos) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View itemView = convertView;
			if (convertView == null) {
				itemView = inflater.inflate(layoutResourceId, parent, false);
			}

			TextView nameText3 = (TextView) itemView.findViewById(R.id.name_tv);
			nameText3.setText(items.get(position).name);

			// Installed on each getView call, replacing the earlier listener. Position is the
			// tapped row, and its pid is read through getPid.
			productList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View v, int Position, long id) {
					Intent intent = new Intent(Colomn.this,
							ViewZoomTser.class);
					intent.putExtra("pid", getPid(Position));
					startActivity(intent);
				}
			});
			return itemView;
		}
	}

	class ProductItem {
		String pid, name;

		ProductItem(String pid, String name) {

			this.pid = pid;
			this.name = name;

			// Each construction appends the pid to the outer productIds list, duplicates included.
			productIds.add(pid);
		}
	}
}

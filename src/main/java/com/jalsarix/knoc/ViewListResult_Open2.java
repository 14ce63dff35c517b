/*
 * Loads the entries the server returns for keyword "open" and lists their names; tapping a row
 * opens ViewEditPhotoCurl_Open2 with that row's pid. Each onResume makes a new products list,
 * starts a ProductLoadTask that fills it in the background, and wraps the same list in a new
 * ProductListAdapter. The task's onPostExecute inflates the layout, attaches that adapter and
 * configures the toolbar, so the screen stays blank until a load completes. The add menu item
 * opens NewMsearch_Open3; back and up both finish the activity.
 */
package com.jalsarix.knoc;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import org.apache.http.message.BasicNameValuePair;

public class ViewListResult_Open2 extends AppCompatActivity {
	
	private static String productUrl = "https://server.example/app/adminzone/get_all_products_open.php";
	private ListView listView;
	ArrayList<ProductItem> products;
	ProductListAdapter adapter;
	JsonParser jsonParser = new JsonParser();
	JSONArray productArray = null;
	/**
	 * Each ProductItem constructor appends its pid here; onResume never clears it, so ids from
	 * earlier loads stay in it.
	 */
	ArrayList pids = new ArrayList();
	/**
	 * Static and shared across instances; onCreate sets it to 0, and the load loop begins reading
	 * the product array at this index.
	 */
	private static int offset = 0;
	
	@Override
	public boolean onSupportNavigateUp() {
		onBackPressed();
		return true;  // support navigate up
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        offset = 0;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_main2, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId()==R.id.add) {
			startActivity(new Intent(this, NewMsearch_Open3.class));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		products = new ArrayList<ProductItem>();
		// The task captures products at construction, so the fresh list must be assigned before
		// this call. The adapter can be assigned afterwards because onPostExecute is delivered on
		// the main thread only once onResume has returned.
		new ProductLoadTask().execute();
		adapter = new ProductListAdapter(this, R.layout.dash_list_item4, products);
	}
	
	class ProductItem {
		String productId;
		String productName;
		
		ProductItem(String productId, String productName) {
			this.productId = productId;
			this.productName = productName;
			pids.add(productId);
		}
	}
	
	class ProductLoadTask extends AsyncTask<String, String, String> {
		// The list of the resume that started this task; a later resume makes a new one.
		ArrayList<ProductItem> rows = products;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected String doInBackground(String... args) {
			List params = new ArrayList();
			params.add(new BasicNameValuePair("keyword", "open"));
			JSONObject json = jsonParser.request(productUrl, "GET", params);
			
			try {
				// Any success value other than 1 leaves the list empty. A JSONException keeps the
				// rows added before it.
				int success = json.getInt("success");
				if (success == 1) {
					productArray = json.getJSONArray("product");
					// For example, offset 0 and a four-element array give i = 0 to 3 and four
					// rows.
					for (int i = offset; i < productArray.length(); i++) {
						JSONObject product = productArray.getJSONObject(i);
						
						String pid = product.getString("pid");
						String name = product.getString("name");
						
						// adds the product to the list
						rows.add(new ProductItem(pid, name));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}	
		
		@Override
		protected void onPostExecute(String file_url) {
			if (rows != products) return; // a later resume's task shows its own list
			// A current task reinflates the full layout each time, so every return to this screen
			// rebuilds the list and toolbar.
			setContentView(R.layout.viewresultopen);
			
			// view must be accessed in UIThread so only update views here
			listView = (ListView)findViewById(R.id.listView12);
			listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			// The adapter holds the same list object as rows, so it displays exactly the rows
			// added in doInBackground.
			listView.setAdapter(adapter);
			listView.setItemsCanFocus(false);
			
			Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            setTitle("대의원 Zone");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
		}	
	}
	
	class ProductListAdapter extends BaseAdapter {
		Context context;
		int layoutResId;
		ArrayList<ProductItem> items;
		LayoutInflater inflater;
		
		ProductListAdapter(Context context, int layoutResId, ArrayList<ProductItem> items) {
			this.context = context;
			this.layoutResId = layoutResId;
			this.items = items;
			inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		public String getProductId(int position){
			return items.get(position).productId;
		}
		
		@Override
		public int getCount() {
			return items.size();
		}
		
		@Override
		public Object getItem(int position) {
			// Returns null for every position, and getItemId returns 0; use getProductId or items
			// to reach a row.
			return null;
		}
		
		@Override
		public long getItemId(int position) {
			return 0;
		}
	
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(layoutResId, parent, false);
			}
			
			TextView nametext = (TextView) convertView.findViewById(R.id.name_tv);
			nametext.setText(items.get(position).productName);
			
			// Every row draw installs an equivalent click listener, replacing the last; listView
			// is set in onPostExecute before setAdapter, so it exists whenever getView runs.
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		        @Override
		        public void onItemClick(AdapterView<?> parent, View view,
		                int position, long id) {
		            // Getting values from selected ListItem
		            Intent in = new Intent(getApplicationContext(),
		                    ViewEditPhotoCurl_Open2.class);
		            // The position here is the clicked row's, shadowing getView's parameter.
		            in.putExtra("pid", ProductListAdapter.this.getProductId(position));
		            startActivityForResult(in, 100);
		        }
		    });
			return convertView;
		}
	}
}

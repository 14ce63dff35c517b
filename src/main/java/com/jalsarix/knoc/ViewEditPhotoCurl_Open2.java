package com.jalsarix.knoc;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ViewEditPhotoCurl_Open2 extends AppCompatActivity {
	
	Boolean editing = false;
	@Override
	public boolean onSupportNavigateUp(){
		onBackPressed();
		return true;
	}
	
	public void showDeleteDialog() {
		new AlertDialog.Builder(this,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
				.setTitle("")
				.setMessage("정말로 삭제할까요?")
				.setPositiveButton("예", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						new DeleteProductTask().execute();
					}
				}).setNegativeButton("아니요", null).show();
	}
	
	EditText contentEdit;
	
	EditText messageEdit;
	EditText phoneEdit;
	EditText authorEdit;
	
	// Progress Dialog
	private ProgressDialog progressDialog;
	
	JsonParser jsonParser = new JsonParser();
	
	String ownerId;
	
	String productId;
	
	String productName;
	
	// MESSAGE
	String reply;
	
	// PHONE
	String phone;
	
	String author;
	
	String content;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.viewspecificcouncil5);
		
		Intent i = getIntent();
		
		productId = i.getStringExtra("pid");
		
		// Getting complete product details in background thread
		new LoadProductTask().execute();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		SharedPreferences pref =
				getSharedPreferences("pref", MODE_PRIVATE);
		String adm = pref.getString("isAdmin", "");
		ownerId = pref.getString("phoneNum", "");
		if (ownerId.equals(phone) || adm.equals("true"))  {
			getMenuInflater().inflate(R.menu.menu_main3, menu);
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) return super.onOptionsItemSelected(item); // up: onSupportNavigateUp
		if (item.getItemId() == R.id.trash) {
			showDeleteDialog();
			return true;
		} else {
			if (editing) {
				new SaveProductTask().execute();
				
				contentEdit.setFocusable(false);
				contentEdit.setEnabled(false);
				contentEdit.setClickable(false);
				contentEdit.setFocusableInTouchMode(false);
				contentEdit.setCursorVisible(false);
				item.setIcon(R.drawable.edit);
			} else {
				editing = true;
				item.setIcon(R.drawable.save);
				contentEdit.setFocusable(true);
				contentEdit.setEnabled(true);
				contentEdit.setClickable(true);
				contentEdit.setFocusableInTouchMode(true);
				contentEdit.setCursorVisible(true);
				contentEdit.setSelection(contentEdit.getText().length());
				contentEdit.requestFocus();
			}
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Background Async Task to Load complete product by making HTTP Request
	 * */
	class LoadProductTask extends AsyncTask<String, String, String> {
		
		/**
		 * Before starting background thread Show Progress Dialog
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(ViewEditPhotoCurl_Open2.this);
			progressDialog.setMessage("Loading product details. Please wait...");
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
			progressDialog.show();
		}
		
		/**
		 * getting product details in background thread
		 * */
		@Override
		protected String doInBackground(String... args) {
			
			try {
				// Building Parameters
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("pid", productId));
				
				// getting product details by making HTTP request
				// Note that product details url will use GET request
				JSONObject json = jsonParser.request("https://appbuilder.example/appbook/client/adminzone/get_product_details_open.php", "GET", params);
				
				// check your log for json response
				Log.d("Single Product Details", json.toString());
				
				if (json.getInt("success") == 1) {
					// get first product object from the "product" JSON Array
					JSONObject product = json.getJSONArray("product").getJSONObject(0);
					
					productName = product.getString("name");
					if (product.isNull("mp47")) {
						reply = "";
					} else { // not null
						reply = product.getString("mp47");
					}
					content= product.getString("mp50");
					phone = product.getString("mp49");
					author = product.getString("mp40");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			return null;
		}
		
		/**
		 * After completing background task Dismiss the progress dialog
		 * **/
		@Override
		protected void onPostExecute(String file_url) {
			// dismiss the dialog once got all details
			progressDialog.dismiss();
			
			// Displaying all values on the screen
			
			contentEdit = (EditText) findViewById(R.id.content);
			messageEdit = (EditText) findViewById(R.id.messageText);
			phoneEdit = (EditText) findViewById(R.id.phoneText);
			authorEdit = (EditText) findViewById(R.id.authorText);
			
			
			Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
			setSupportActionBar(toolbar);
			setTitle(productName);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			
			
			if ("".equals(reply)) {
				messageEdit.setText("");
				messageEdit.setHint("아직 답변이 없습니다");
			} else {
				messageEdit.setText(reply);
			}
			authorEdit.setText(author);
			contentEdit.setText(content);
			phoneEdit.setText(phone);
			
		}
		
	}
	
	/**
	 * Background Async Task to  Save product Details
	 * */
	class SaveProductTask extends AsyncTask<String, String, String> {
		
		/**
		 * Before starting background thread Show Progress Dialog
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(ViewEditPhotoCurl_Open2.this);
			progressDialog.setMessage("Saving product ...");
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
			progressDialog.show();
		}
		
		/**
		 * Saving product
		 * */
		@Override
		protected String doInBackground(String... args) {
			
			// Building Parameters
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("pid", productId));
			params.add(new BasicNameValuePair("name", productName));
			params.add(new BasicNameValuePair("mp50", contentEdit.getText().toString()));
			
			// sending modified data through http request
			// Notice that update product url accepts POST method
			JSONObject json = jsonParser.request("https://appbuilder.example/appbook/client/adminzone/update_product_open.php",
					"POST", params);
			
			// check json success tag
			try {
				if (json.getInt("success") == 1) {
					// successfully updated
					Intent i = getIntent();
					// send result code 100 to notify about product update
					setResult(100, i);
					finish();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			return null;
		}
		
		/**
		 * After completing background task Dismiss the progress dialog
		 * **/
		@Override
		protected void onPostExecute(String file_url) {
			// dismiss the dialog once product updated
			progressDialog.dismiss();
		}
	}
	
	/*****************************************************************
	 * Background Async Task to Delete Product by making HTTP Request *
	 * **************************************************************/
	class DeleteProductTask extends AsyncTask<String, String, String> {
		
		/**
		 * Before starting background thread Show Progress Dialog
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(ViewEditPhotoCurl_Open2.this);
			progressDialog.setMessage("Deleting Product...");
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
			progressDialog.show();
		}
		
		/**
		 * Deleting product
		 * */
		@Override
		protected String doInBackground(String... args) {
			
			try {
				// Building Parameters
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("pid", productId));
				
				// deleting product by making HTTP request
				if (jsonParser.request("https://appbuilder.example/appbook/client/adminzone/delete_product_open.php", "POST", params).getInt("success") == 1) {
					// product successfully deleted
					// notify previous activity by sending code 100
					Intent i = getIntent();
					// send result code 100 to notify about product deletion
					setResult(100, i);
					finish();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			return null;
		}
		
		/**
		 * After completing background task Dismiss the progress dialog
		 * **/
		@Override
		protected void onPostExecute(String file_url) {
			// dismiss the dialog once product deleted
			progressDialog.dismiss();
			
			finish();
		}
		
	}
	
}

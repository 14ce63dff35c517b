/*
 * Shows one board post, identified by the "pid" intent extra, and lets the user edit, save or
 * delete it through the server scripts under boardUrl. onCreate starts LoadProductTask, which
 * fills the post fields in the background and then binds the EditText views and the toolbar. The
 * menu handlers use those views, so they rely on loading having finished. The menu switches the
 * post into edit mode and then saves it with SaveProductTask, and the trash item goes through
 * confirmDelete to DeleteProductTask. After a save by an admin with a non-empty reply, a Firebase
 * Cloud Messaging push goes to the token stored with the post.
 */
package com.jalsarix.knoc;

import android.support.v7.app.AppCompatActivity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewEditPhotoCurl_Open4 extends AppCompatActivity {

	/**
	 * Loaded from the "name" key and used as the screen title; on save it is sent back as "name",
	 * with a timestamp appended for non-admins.
	 */
	String productName;
	String content;


	EditText contentEditText;
	EditText messageEditText,phoneEditText,authorEditText;

	/**
	 * False until the first menu press that is neither trash nor up; it decides whether a press
	 * enables editing or saves.
	 */
	Boolean editMode = false;

	/**
	 * Shared by all three tasks for their HTTP requests to the board scripts.
	 */
	JsonParser jsonParser = new JsonParser();


	/**
	 * Each task's onPreExecute replaces this dialog and its onPostExecute dismisses it, so only
	 * the most recently started task's dialog is tracked.
	 */
	private ProgressDialog progressDialog;

	String productId;

	// SERVER_KEY 변수에는 파이어베이스 콘솔 - 프로젝트 설정 - 클라우드 메시징 - 서버 키 를 입력합니다.
	private static final String SERVER_KEY = "YOUR_FCM_SERVER_KEY";
	/**
	 * recipientToken comes from "mp48" and becomes the FCM "to" target; author comes from "mp40"
	 * and is shown in authorEditText.
	 */
	String recipientToken,author;
	String reply;
	/**
	 * Filled from "mp39"; starting at "" lets the equals check in SaveProductTask run before any
	 * load, and the value "a" selects the data-only push.
	 */
	String reportType = "";
	// The board's scripts, its read marker and the reply push; ViewEditPhotoCurl_Secret sets its own.
	String boardUrl = "https://jalsarix.com/smartappbook/knoc/open/";
	/**
	 * Appended to productId to form the read-flag key, so for pid "12" the key is "12read0".
	 */
	String readMarker = "read0";
	String replyAction = "response_open";
	String replyTitle = "실명신고의 답변이 있습니다";

	/**
	 * Posts a data-only FCM message ({"to": token, "data": {"message", "body", "action"}}) with no
	 * notification block, so the receiving app handles it itself; it blocks on network I/O and
	 * must run off the main thread.
	 */
	public void sendResponseNotification(final String recipientToken,final String message, final String body) throws JSONException, IOException {
		URL url = new URL("https://fcm.googleapis.com/fcm/send");
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setUseCaches(false);
		conn.setDoInput(true);
		conn.setDoOutput(true);

		conn.setRequestMethod("POST");
		conn.setRequestProperty("Authorization", "key=" + SERVER_KEY);
		conn.setRequestProperty("Content-Type", "application/json");

		JSONObject json = new JSONObject();


		// A null token throws NullPointerException here; the only caller catches it as Exception
		// and logs it.
		json.put("to", recipientToken.trim());
		JSONObject info = new JSONObject();

		info.put("message", message); // message variable hold the message of the notification.
		info.put("body", body);
		info.put("action",replyAction);
		json.put("data", info);
		OutputStream os = conn.getOutputStream();
		OutputStreamWriter wr = new OutputStreamWriter(os);
		wr.write(json.toString());
		wr.flush();

		// Opening the response stream sends the request and waits for the reply; an HTTP error
		// status makes HttpURLConnection throw IOException.
		conn.getInputStream();
	}

	/**
	 * Same request as sendResponseNotification, but with a "notification" block (title, body,
	 * default sound), which the system can display without app code.
	 */
	public void sendNotification(final String recipientToken, final String message, final String body) throws JSONException, IOException {
		URL url = new URL("https://fcm.googleapis.com/fcm/send");
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setUseCaches(false);
		conn.setDoInput(true);
		conn.setDoOutput(true);

		conn.setRequestMethod("POST");
		conn.setRequestProperty("Authorization", "key=" + SERVER_KEY);
		conn.setRequestProperty("Content-Type", "application/json");

		JSONObject json = new JSONObject();


		json.put("to", recipientToken.trim());
		JSONObject info = new JSONObject();

		info.put("title", message); // message variable hold the message of the notification.


		info.put("body", body);
		info.put("sound", "default");
		json.put("notification", info);

		OutputStream os = conn.getOutputStream();
		OutputStreamWriter wr = new OutputStreamWriter(os);
		wr.write(json.toString());
		wr.flush();

		conn.getInputStream();
	}





	String phone;

	/**
	 * Makes the toolbar's up arrow behave like the back button.
	 */
	@Override
	public boolean onSupportNavigateUp()
	{
		onBackPressed();
		return true;
	}

	public void confirmDelete()
	{
		new AlertDialog.Builder(ViewEditPhotoCurl_Open4.this,5)
				.setTitle("")
				.setMessage("정말로 삭제할까요?")
				.setPositiveButton("예", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						// Deletion runs only after the positive button; the negative button just
						// closes the dialog.
						new DeleteProductTask().execute();

					}
				}).setNegativeButton("아니요", null).show();
	}




	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.viewspecificcouncil4);

		Intent i = getIntent();

		// Null if the extra is absent; it is sent as "pid" by every task and prefixes the
		// read-flag key.
		productId = i.getStringExtra("pid");

		// The views are bound in this task's onPostExecute, not here.
		new LoadProductTask().execute();

	}




	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main3, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// Up is passed to super so that onSupportNavigateUp handles it.
		if(id == android.R.id.home) return super.onOptionsItemSelected(item); // up: onSupportNavigateUp

		// Trash is checked first, so it deletes whether or not edit mode is on.
		if(id == R.id.trash)
		{
			confirmDelete();
			return true;
		}

		else if(editMode)
		{
			// The save runs asynchronously, the content field is locked right away, and the icon
			// goes back to edit.
			new SaveProductTask().execute();

			contentEditText.setFocusable(false);
			contentEditText.setEnabled(false);
			contentEditText.setClickable(false);
			contentEditText.setFocusableInTouchMode(false);
			contentEditText.setCursorVisible(false);


			item.setIcon(R.drawable.edit);


		}

		else
		{
			// First press: unlock the content field, move the cursor to the end, and show the save
			// icon.
			editMode = true;

			item.setIcon(R.drawable.save);

			contentEditText.setFocusable(true);
			contentEditText.setEnabled(true);
			contentEditText.setClickable(true);
			contentEditText.setFocusableInTouchMode(true);
			contentEditText.setCursorVisible(true);
			contentEditText.setSelection(contentEditText.getText().length());
			contentEditText.requestFocus();


			// The "pref" file holds the isAdmin flag compared against the string "true"; a missing
			// value reads as "" and counts as non-admin.
			SharedPreferences prefs= getSharedPreferences("pref", MODE_PRIVATE);
			String isAdmin=prefs.getString("isAdmin","");


			// only admins may edit the reply field
			if(isAdmin.equals("true")) {
				messageEditText.setFocusable(true);
				messageEditText.setEnabled(true);
				messageEditText.setClickable(true);
				messageEditText.setFocusableInTouchMode(true);
				messageEditText.setCursorVisible(true);
				messageEditText.setSelection(messageEditText.getText().length());
			}
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Sends the edited content and reply to update_product_open.php, then pushes the reply to the
	 * post's author when the saver is an admin.
	 */
	class SaveProductTask extends AsyncTask<String, String, String> {

		/**
		 * Before starting background thread Show Progress Dialog
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(ViewEditPhotoCurl_Open4.this);
			progressDialog.setMessage("Saving product ...");
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
			progressDialog.show();
		}

		/**
		 * Saving product
		 */
		protected String doInBackground(String... args) {

			String MysqlDate;


			// Timestamp in device local time, formatted yyyy-MM-dd HH:mm:ss, and appended to
			// whichever field this user is signing.
			SimpleDateFormat sdfCurrent = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date resultdate = new Date(System.currentTimeMillis());
			MysqlDate = sdfCurrent.format(resultdate);


			List<NameValuePair> params = new ArrayList<NameValuePair>();

			params.add(new BasicNameValuePair("pid", productId));
			params.add(new BasicNameValuePair("mp50", contentEditText.getText().toString()));


			SharedPreferences prefs= getSharedPreferences("pref", MODE_PRIVATE);
			String isAdmin=prefs.getString("isAdmin","");


			// Admins have the stamp appended to the reply (mp47) and send the name unchanged;
			// others have the stamp appended to the name and send the reply as typed.
			if(isAdmin.equals("true")) {
				params.add(new BasicNameValuePair("mp47", messageEditText.getText().toString()+"\n\n답변 작성: "+MysqlDate + "\n"));
				params.add(new BasicNameValuePair("name", productName));
			}


			else
			{
				params.add(new BasicNameValuePair("name", productName + "\n\n글 작성: "+MysqlDate + "\n"));
				params.add(new BasicNameValuePair("mp47", messageEditText.getText().toString()));
			}
			// sending modified data through http request
			// Notice that update product url accepts POST method
			JSONObject json = jsonParser.request(boardUrl + "update_product_open.php",
					"POST", params);

			try {
				// Only success == 1 sets result 100 and finishes; any other value leaves the
				// screen open, and a missing key is logged as a JSONException.
				if (json.getInt("success") == 1) {
					Intent in = getIntent();
					// send result code 100 to notify about product update
					setResult(100, in);
					finish();
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

			return null;
		}

		/**
		 * After completing background task Dismiss the progress dialog
		 **/
		protected void onPostExecute(final String file_url) {
			// dismiss the dialog once product uupdated
			progressDialog.dismiss();

			// The push is sent only when the reply field is non-empty and, checked inside, the
			// user is an admin.
			if(!messageEditText.getText().toString().equals(""))
			{
				// The push goes out off the main thread, which may not use the network.
				new Thread(new Runnable() { public void run() {
					try {

						SharedPreferences prefs= getSharedPreferences("pref", MODE_PRIVATE);
						String isAdmin=prefs.getString("isAdmin","");


						if(isAdmin.equals("true")) {

							// Type "a" posts gets the data-only push with replyAction; other posts
							// get a visible notification; both use replyTitle.
							if(reportType.equals("a"))
								sendResponseNotification(recipientToken, replyTitle, messageEditText.getText().toString() + "\n");
							else
								sendNotification(recipientToken, replyTitle, messageEditText.getText().toString() + "\n");
						}
					}catch (Exception e){
						e.printStackTrace();
						Log.e("sendNotification",String.valueOf(e.getLocalizedMessage()));
					}
				}}).start();
			}


		}
	}

	/**
	 * Posts the pid to delete_product_open.php and closes the screen afterwards.
	 */
	class DeleteProductTask extends AsyncTask<String, String, String> {


		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(ViewEditPhotoCurl_Open4.this);
			progressDialog.setMessage("Deleting Product...");
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
			progressDialog.show();
		}

		/**
		 * Deleting product
		 */
		protected String doInBackground(String... args) {


			// Check for success tag
			try {
				// Building Parameters
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("pid", productId));

				// deleting product by making HTTP request
				JSONObject json = jsonParser.request(boardUrl + "delete_product_open.php",
					 "POST", params);


				// Result 100 is set only on success == 1, but onPostExecute finishes the activity
				// either way.
				if (json.getInt("success") == 1) {
					Intent in = getIntent();
					// send result code 100 to notify about product deletion
					setResult(100, in);
					finish();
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
			// dismiss the dialog once product deleted
			progressDialog.dismiss();
			finish();
		}

	}

	/**
	 * Fetches the post by pid with GET, stores its fields, then binds views and shows them.
	 */
	class LoadProductTask extends AsyncTask<String, String, String> {

		/**
		 * Before starting background thread Show Progress Dialog
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(ViewEditPhotoCurl_Open4.this);
			progressDialog
					.setMessage("Loading product details. Please wait...");
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
			progressDialog.show();
		}

		/**
		 * Getting product details in background thread
		 */
		protected String doInBackground(String... params) {


			try {
				// Building Parameters
				List<NameValuePair> params1 = new ArrayList<NameValuePair>();
				params1.add(new BasicNameValuePair("pid", productId));

				// getting product details by making HTTP request
				JSONObject json = jsonParser.request(boardUrl + "get_product_details_open.php",
						"GET", params1);

				// check your log for json response
				Log.d("Single Product Details", json.toString());

				// json success tag
				if (json.getInt("success") == 1) {
					// successfully received product details
					JSONArray productObj = json
							.getJSONArray("product"); // JSON Array

					// get first product object from JSON Array
					JSONObject product = productObj.getJSONObject(0);

					// product with this pid found
					productName = product.getString("name");

					// A missing or JSON-null reply becomes "", which shows the no-reply hint; only
					// a present reply marks the post as read.
					if(product.isNull("mp47"))
						reply= "";
					else {
						reply = product.getString("mp47");
						// mark the reply as read
						SharedPreferences prefs = getSharedPreferences("PREF", MODE_PRIVATE);
						SharedPreferences.Editor edit = prefs.edit();

						// "PREF" is a different preferences file from "pref"; commit writes it
						// synchronously, which is acceptable on this background thread.
						edit.putString(productId+readMarker, "read");
						edit.commit();

					}
					// getString throws JSONException if a key is missing, so the fields after it
					// stay at their previous values.
					content = product.getString("mp50");
					phone = product.getString("mp49");
					author = product.getString("mp40");
					recipientToken = product.getString("mp48");
					reportType = product.getString("mp39");



				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return null;
		}

		/**
		 * After completing background task Dismiss the progress dialog **
		 */
		protected void onPostExecute(String file_url) {

			// dismiss the dialog once got all details
			progressDialog.dismiss();

			// Displaying all values on the screen

			contentEditText = (EditText) findViewById(R.id.content);
			messageEditText = (EditText) findViewById(R.id.messageText);
			phoneEditText = (EditText)findViewById(R.id.phoneText);
			authorEditText = (EditText)findViewById(R.id.authorText);

			// The toolbar is set up here so the title can use productName after the load.
			Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
			setSupportActionBar(toolbar);

			setTitle(productName);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);

			// The hint is shown only when reply is exactly "".
			if("".equals(reply))
			{
				messageEditText.setText("");
				messageEditText.setHint("아직 답변이 없습니다");
			}
			else messageEditText.setText(reply);

			authorEditText.setText(author);

			contentEditText.setText(content);
			phoneEditText.setText(phone);

		}
	}

}

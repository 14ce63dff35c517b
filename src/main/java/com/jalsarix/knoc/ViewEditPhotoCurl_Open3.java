/*
 * Shows one post fetched by the id passed in the intent extra "pid". If the phone number saved in
 * the "pref" shared preferences equals the post's phone value, the user can edit and save the
 * content field or delete the post after a confirmation. Three AsyncTasks each post form
 * parameters through JsonParser and share the progressDialog field. LoadProductTask fills the
 * string fields in the background, then binds views and the toolbar on the UI thread. The edit and
 * save paths read contentEdit, which exists only after that load has finished.
 */
package com.jalsarix.knoc;

import android.support.v7.app.AppCompatActivity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewEditPhotoCurl_Open3 extends AppCompatActivity {
    JsonParser jsonClient = new JsonParser();
    /**
     * Toggled by the menu handler: false means the content field is read-only and the next press
     * unlocks it, true means the next press saves.
     */
    Boolean editing = false;
    /** Progress Dialog */
    private ProgressDialog progressDialog;
    EditText contentEdit;
    EditText replyEdit;
    EditText phoneEdit;
    EditText authorEdit;
    /**
     * Taken from the "pid" extra in onCreate and sent as the key for every load, update and delete
     * request.
     */
    String productId;
    String productName;
    String reply;
    String content;
    String phone;
    String author;
    String userId;

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
    /**
     * Runs DeleteProductTask only when the positive button is pressed; the negative button has no
     * listener, so it just closes the dialog.
     */
    public void showDeleteConfirmation() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this,
                AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setTitle("")
                .setMessage("정말로 삭제할까요?")
                .setPositiveButton("예", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Delete
                        new DeleteProductTask().execute();
                    }
                })
                .setNegativeButton("아니요", null)
                .show();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.viewspecificcouncil4);
        // get product id from intent
        productId = getIntent().getStringExtra("pid");

        // Run first (1st) Task for loading product details
        new LoadProductTask().execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // edit/delete menu only when the user matches the post's phone
        userId = getSharedPreferences("pref", MODE_PRIVATE).getString("phoneNum", "");
        // phone is null until LoadProductTask has parsed a response, and String.equals returns
        // false for null, so no menu appears before the data arrives. Returning false tells the
        // framework not to display a menu.
        if(userId.equals(phone))
        {
            getMenuInflater().inflate(R.menu.menu_main3, menu);
            return true;
        }
        else
            return false;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any selected item other than home and this trash id is treated as the edit/save toggle.
        int delete = R.id.trash;
        if(item.getItemId()==android.R.id.home) return super.onOptionsItemSelected(item); // up: onSupportNavigateUp
        // Handle item selection
        if(item.getItemId()==delete)
        {
            showDeleteConfirmation();
            return true;
        }
        else
        {
            // The first press unlocks the field and sets the save icon. The second press starts
            // the save and locks the field again with the edit icon, so a typical cycle is
            // read-only, then editing, then saving.
            if(editing){
                new SaveProductTask().execute();
                contentEdit.setFocusable(false);
                contentEdit.setEnabled(false);
                contentEdit.setClickable(false);
                contentEdit.setFocusableInTouchMode(false);
                contentEdit.setCursorVisible(false);
                item.setIcon(R.drawable.edit);
            } else{
                editing = true;
                //set icon - save
                item.setIcon(R.drawable.save);

                //Enable textViews for editing
                contentEdit.setFocusable(true);
                contentEdit.setEnabled(true);
                contentEdit.setClickable(true);
                contentEdit.setFocusableInTouchMode(true);
                contentEdit.setCursorVisible(true);
                // Puts the cursor after the last character, for example at position 12 for a
                // 12-character text, so typing appends to the content.
                contentEdit.setSelection(contentEdit.getText().length());
                contentEdit.requestFocus();
            }
        }
        return super.onOptionsItemSelected(item);
    }
    // Save Product Task
    class SaveProductTask extends AsyncTask<String, String, String> {

        /**
         * Before starting background thread Show Progress Dialog
         * */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Replaces the shared progressDialog reference; whichever task ran last owns the
            // dialog that its onPostExecute dismisses.
            progressDialog = new ProgressDialog(ViewEditPhotoCurl_Open3.this);
            progressDialog.setMessage("Saving product ...");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            // Building Parameters
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("pid", productId));
            // The name and pid go back unchanged from the load, and only the "mp50" value carries
            // the edited text, the same key the load task reads into content.
            params.add(new BasicNameValuePair("name", productName));
            params.add(new BasicNameValuePair("mp50", contentEdit.getText()
                    .toString()));

            // Sending modified data thorough http request
            // Notice that update product url is used
            JSONObject json = jsonClient.request("https://app.example/api/compliment/update_product_open.php", "POST", params);

            // check json success tag
            try {
                // A reply whose "success" is anything but 1 leaves the activity open with no
                // result set. A missing key throws JSONException, which is only logged.
                if (json.getInt("success") == 1) {

                    // Returns the intent that started this activity with result code 100, so the
                    // caller can tell that an update happened.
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
        protected void onPostExecute(String file_url) {
            // dismiss the dialog once product uupdated
            progressDialog.dismiss();
        }
    }
    /**
     * Background Async Task to Delete Product
     * */
    class DeleteProductTask extends AsyncTask<String, String, String> {

        /**
         * Before starting background thread Show Progress Dialog
         * */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(ViewEditPhotoCurl_Open3.this);
            progressDialog.setMessage("Deleting Product...");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
            progressDialog.show();
        }

        /**
         * Deleting product
         * */
        protected String doInBackground(String... args) {

            // Check for success tag
            try {
                // Building Parameters
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                // The delete request carries only the post id.
                params.add(new BasicNameValuePair("pid", productId));

                // deleting product by making HTTP request
                JSONObject json = jsonClient.request("https://app.example/api/compliment/delete_product_open.php", "POST",
                        params);

                int success = json.getInt("success");

                // Result code 100 is set only when the server reports success 1; other replies
                // leave the result unset.
                if (success == 1) {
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
        protected void onPostExecute(String file_url) {
            // dismiss the dialog once product deleted
            progressDialog.dismiss();

            // Closes the screen after every delete attempt, whether or not the server reported
            // success.
            finish();
        }
    }
    class LoadProductTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(ViewEditPhotoCurl_Open3.this);
            progressDialog.setMessage("Loading product details. Please wait...");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
            progressDialog.show();
        }

        protected String doInBackground(String... args) {
            try {
                // Building Parameters
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                // The same pid parameter is sent here by GET instead of POST.
                params.add(new BasicNameValuePair("pid", productId));

                // getting product details by making HTTP request
                // Note that product details url will use GET request
                JSONObject json = jsonClient.request("https://app.example/api/compliment/get_product_details_open.php",
                        "GET", params);

                // Log Product JSON String
                Log.d("Single Product Details", json.toString());

                // json success and check for success
                if (json.getInt("success") == 1) {
                    // Product with this pid found
                    // Get Product object from json and insert the values in fields
                    JSONArray productObj = json.getJSONArray("product");

                    // Only the first element of the "product" array is used; any further entries
                    // are ignored.
                    JSONObject product = productObj.getJSONObject(0);

                    productName = product.getString("name");
                    // isNull is true both for a missing key and for a JSON null, and either case
                    // becomes an empty string that onPostExecute checks for.
                    if(product.isNull("mp47"))
                        reply = "";
                    else
                        reply = product.getString("mp47");
                    // Unlike "mp47", these keys use getString, so a missing key throws
                    // JSONException and leaves the remaining fields unassigned.
                    content = product.getString("mp50");
                    phone = product.getString("mp49");
                    author = product.getString("mp40");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        protected void onPostExecute(final String file_url) {
            // dismiss the dialog once got all details
            progressDialog.dismiss();

            // EditText
            contentEdit = (EditText) findViewById(R.id.content);
            replyEdit = (EditText) findViewById(R.id.messageText);
            phoneEdit = (EditText) findViewById(R.id.phoneText);
            authorEdit = (EditText) findViewById(R.id.authorText);

            // Setting toolbar
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            // setSupportActionBar invalidates the options menu, so onCreateOptionsMenu runs again
            // now that phone has been loaded.
            setSupportActionBar(toolbar);
            setTitle(productName);

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

            // An empty reply shows the hint text saying there is no answer yet instead of blank
            // text.
            if("".equals(reply))
            {
                replyEdit.setText("");
                replyEdit.setHint("아직 답변이 없습니다");
            }
            else
            {
                replyEdit.setText(reply);
            }
            authorEdit.setText(author);
            contentEdit.setText(content);
            phoneEdit.setText(phone);
        }
    }
}

/*
 * Checks a post form and sends it to a board's create script on a background task, closing the
 * screen only when the server answers with success 1. createUrl picks the board, and report
 * decides whether the push fields are sent. Both are plain fields, so subclasses can set them in
 * instance initializers, which run before onCreate and so before any send.
 */
package com.jalsarix.knoc;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes a new real-name report: posts title (name), text (mp50), the stored phone (mp49) and the
 * author (mp40) to the board's create script. A report also carries this device's push token
 * (mp48) and platform (mp39 "a"), so that the admin's reply can be pushed back.
 */
public class NewMsearch_Open extends AppCompatActivity {

    String createUrl = "https://api.example/app/open/create_product_open.php";
    /**
     * True here, so the device's push token and platform go along with the post; a subclass that
     * sets it to false sends neither.
     */
    boolean report = true;
    EditText titleText, authorText, contentText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newmsearch);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setTitle("글쓰기");
        titleText = (EditText) findViewById(R.id.titleText);
        authorText = (EditText) findViewById(R.id.authorText);
        contentText = (EditText) findViewById(R.id.content);
        findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title is checked before the content, so with both empty only the title
                // message shows; the author may stay empty.
                if (titleText.getText().toString().isEmpty()) {
                    Toast.makeText(NewMsearch_Open.this, "제목이 비어있습니다", Toast.LENGTH_SHORT).show();
                } else if (contentText.getText().toString().isEmpty()) {
                    Toast.makeText(NewMsearch_Open.this, "내용이 비어있습니다", Toast.LENGTH_SHORT).show();
                } else {
                    new CreateTask().execute();
                }
            }
        });
    }

    class CreateTask extends AsyncTask<String, String, Boolean> {

        @Override
        protected Boolean doInBackground(String... args) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("name", titleText.getText().toString()));
            params.add(new BasicNameValuePair("mp50", contentText.getText().toString()));
            // The phone number stored under phoneNum in the "pref" preferences, or an empty string
            // when none is stored.
            params.add(new BasicNameValuePair("mp49", getSharedPreferences("pref", MODE_PRIVATE).getString("phoneNum", "")));
            params.add(new BasicNameValuePair("mp40", authorText.getText().toString()));
            params.add(new BasicNameValuePair("mp47", ""));
            if (report) {
                params.add(new BasicNameValuePair("mp48", FirebaseInstanceId.getInstance().getToken()));
                params.add(new BasicNameValuePair("mp39", "a"));
            }
            // A failed request yields an object without "success", so getInt throws and the send
            // counts as failed.
            JSONObject json = new JsonParser().request(createUrl, "POST", params);
            try {
                // The null check covers a request that returns no object at all.
                return json != null && json.getInt("success") == 1;
            } catch (JSONException e) {
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean created) {
            // On failure the screen stays open, keeping the typed text for another try.
            if (created) {
                Toast.makeText(NewMsearch_Open.this, "글이 등록되었습니다", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                Toast.makeText(NewMsearch_Open.this, "글을 등록할 수 없습니다", Toast.LENGTH_SHORT).show();
            }
        }
    }
}

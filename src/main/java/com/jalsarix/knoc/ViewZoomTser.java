/*
 * Loads one column from the server on a background task by its pid, then fills the title and the
 * text view with it, or shows a load-failure message.
 */
package com.jalsarix.knoc;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the faith column whose "pid" the column list passes: its title (name) and its text (mp50).
 */
public class ViewZoomTser extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.text);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // Shows the up arrow, which onSupportNavigateUp turns into a back press.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        new ColumnLoadTask().execute(getIntent().getStringExtra("pid"));
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    class ColumnLoadTask extends AsyncTask<String, String, JSONObject> {

        @Override
        protected JSONObject doInBackground(String... pid) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("pid", pid[0]));
            // The pid goes as a GET parameter, and the first element of the reply's product array
            // is the column.
            JSONObject json = new JsonParser().request("https://appserver.example/app/tser/get_product_details.php", "GET", params);
            try {
                // Catching every exception covers a null reply, a missing success field and an
                // empty product array alike; each of them yields null.
                return json.getInt("success") == 1 ? json.getJSONArray("product").getJSONObject(0) : null;
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(JSONObject column) {
            if (column == null) {
                ((TextView) findViewById(R.id.text)).setText("칼럼을 불러올 수 없습니다");
                return;
            }
            // A reply lacking name or mp50 throws JSONException and falls back to the failure
            // message. Each "$" in the text becomes a line break.
            try {
                setTitle(column.getString("name"));
                ((TextView) findViewById(R.id.text)).setText(column.getString("mp50").replace("$", "\n"));
            } catch (JSONException e) {
                ((TextView) findViewById(R.id.text)).setText("칼럼을 불러올 수 없습니다");
            }
        }
    }
}

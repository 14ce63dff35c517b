/*
 * Reads a title and a message from two text fields and checks on button press that both are
 * non-empty. It then starts a background task that posts two Firebase Cloud Messaging requests to
 * fixed topics: one data-only payload and one notification payload. The click handler copies the
 * field text into pushTitle and pushMessage, and the task reads them later, so those fields are
 * the only channel between the UI thread and the task. A confirmation toast is shown and the
 * screen finishes right after the task starts, without waiting for either request.
 */
package com.jalsarix.knoc;

import android.support.v7.app.AppCompatActivity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomPush extends AppCompatActivity {
    EditText titleInput, messageInput;
    /**
     * Written by the click handler just before the task is started and read inside doInBackground;
     * they are not passed as execute parameters.
     */
    String pushTitle, pushMessage;

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation reuses the back handling so both leave the screen the same way; returning
        // true marks the event as handled.
        onBackPressed();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_push);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("푸시알림 보내기");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        this.titleInput = (EditText) findViewById(R.id.titleText);
        this.messageInput = (EditText) findViewById(R.id.messageText);
        this.titleInput.setImeOptions(5);
        this.messageInput.setImeOptions(6);
        this.messageInput.setRawInputType(1);
        ((Button) findViewById(R.id.push)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title is checked before the message, so an empty title stops the handler
                // before the message is looked at and only one toast appears per click.
                CustomPush.this.pushTitle = CustomPush.this.titleInput.getText().toString();
                CustomPush.this.pushMessage = CustomPush.this.messageInput.getText().toString();
                if (CustomPush.this.pushTitle.equals("") || CustomPush.this.pushTitle == null) {
                    Toast.makeText(CustomPush.this, "제목이 비어있습니다", Toast.LENGTH_SHORT).show();
                } else if (CustomPush.this.pushMessage.equals("") || CustomPush.this.pushMessage == null) {
                    Toast.makeText(CustomPush.this, "메세지가 비어있습니다", Toast.LENGTH_SHORT).show();
                } else {
                    // Started with no arguments because the task reads the activity fields instead
                    // of its params.
                    new SendPushTask().execute();
                    Toast.makeText(CustomPush.this, "푸시알림을 성공적으로 보냈습니다", Toast.LENGTH_SHORT).show();
                    // SendPushTask is an inner class holding this activity, so it can still read
                    // the fields after finish closes the screen.
                    CustomPush.this.finish();
                }
            }
        });
    }

    /**
     * Builds {"to": trimmed target, "data": {"message": title, "body": body, "action": ""}} and
     * POSTs it as JSON with a key-based Authorization header. The title goes under "message", not
     * "title", so receivers reading the data map must use that key. JSON and network failures are
     * thrown to the caller.
     */
    public void sendDataPush(String target, String title, String body) throws JSONException, IOException {
        URLConnection urlConnection = new URL("https://fcm.googleapis.com/fcm/send").openConnection();
        urlConnection.setUseCaches(false);
        urlConnection.setDoInput(true);
        urlConnection.setDoOutput(true);
        HttpURLConnection httpConn = (HttpURLConnection) urlConnection;
        httpConn.setRequestMethod("POST");
        httpConn.setRequestProperty("Authorization", "key=" + "YOUR_FCM_SERVER_KEY");
        httpConn.setRequestProperty("Content-Type", "application/json");
        JSONObject payload = new JSONObject();
        payload.put("to", (Object) target.trim());
        JSONObject data = new JSONObject();
        data.put("message", (Object) title);
        data.put("body", (Object) body);
        data.put("action", (Object) "");
        payload.put("data", data);
        OutputStreamWriter wr = new OutputStreamWriter(httpConn.getOutputStream());
        wr.write(payload.toString());
        wr.flush();
        // Reading the input stream makes the connection send the body and read the response; an
        // HTTP error status surfaces here as an IOException.
        httpConn.getInputStream();
    }

    /**
     * Same request as sendDataPush, except the payload carries a "notification" object with title,
     * body and the "default" sound, which FCM displays on the device by itself.
     */
    public void sendNotificationPush(String target, String title, String body) throws JSONException, IOException {
        URLConnection urlConnection = new URL("https://fcm.googleapis.com/fcm/send").openConnection();
        urlConnection.setUseCaches(false);
        urlConnection.setDoInput(true);
        urlConnection.setDoOutput(true);
        HttpURLConnection httpConn = (HttpURLConnection) urlConnection;
        httpConn.setRequestMethod("POST");
        httpConn.setRequestProperty("Authorization", "key=" + "YOUR_FCM_SERVER_KEY");
        httpConn.setRequestProperty("Content-Type", "application/json");
        JSONObject payload = new JSONObject();
        payload.put("to", (Object) target.trim());
        JSONObject notification = new JSONObject();
        notification.put("title", (Object) title);
        notification.put("body", (Object) body);
        notification.put("sound", (Object) "default");
        payload.put("notification", notification);
        OutputStreamWriter wr = new OutputStreamWriter(httpConn.getOutputStream());
        wr.write(payload.toString());
        wr.flush();
        httpConn.getInputStream();
    }

    /**
     * Runs the two sends off the UI thread, since Android forbids network calls on the main
     * thread.
     */
    class SendPushTask extends AsyncTask<String, String, String> {
        SendPushTask() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // The sends run in order: if the data push throws, the notification push is
                // skipped and a single failure toast is shown. Both append a newline to the
                // message.
                CustomPush.this.sendDataPush("/topics/knoc_test", CustomPush.this.pushTitle, CustomPush.this.pushMessage + "\n");
                CustomPush.this.sendNotificationPush("/topics/knocIOStest", CustomPush.this.pushTitle, CustomPush.this.pushMessage + "\n");
            } catch (Exception e) {
                // Toasts must be shown from the UI thread
                CustomPush.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(CustomPush.this, "no", Toast.LENGTH_SHORT).show();
                    }
                });
            }
            // The result is unused; onPostExecute ignores it.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
        }
    }
}

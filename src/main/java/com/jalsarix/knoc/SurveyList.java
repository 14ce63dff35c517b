/*
 * Lists surveys fetched from the server and opens the chosen one, downloading and unpacking its
 * zip first when its folder under storageDir does not exist yet. Each onResume rebuilds the list
 * with LoadSurveysTask, whose onPostExecute attaches the adapter. A tap inside the survey's date
 * range runs SurveyOpenTask for the questions, and an admin long press runs SurveyResultOpenTask
 * for the results. When a download is needed, both hand off to DownloadTask, which chains to
 * UnzipTask. All three read the static current survey fields and the shared extractDir and
 * openResults, so the selection must be set before the chain starts.
 */
package com.jalsarix.knoc;

import android.support.v7.app.AppCompatActivity;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import org.apache.http.NameValuePair;

public class SurveyList extends AppCompatActivity {

    /**
     * Issues the list request in LoadSurveysTask; its result is read as a JSON object with success
     * and product keys.
     */
    JsonParser jsonFetcher = new JsonParser();
    /**
     * Gets its click listeners from SurveyAdapter.getView and its adapter only once a load
     * finishes.
     */
    ListView listView;
    @SuppressLint("NewApi")
    SurveyAdapter adapter;
    /**
     * Rows of the current load; replaced by a new list on each onResume, and the adapter holds
     * this same list.
     */
    ArrayList<SurveyItem> surveys;
    /**
     * Set to external storage plus Android/data/com.jalsarix.knoc only when storage is mounted.
     * Otherwise it stays null, and paths built from it begin with the text "null".
     */
    String storageDir;
    /**
     * Answers a GET with a success flag and a product array of survey rows.
     */
    private static String surveyListUrl = "https://appserver.example/books/app/survey/get_all_products_surveylist.php";
    /**
     * Base for each survey archive: survey id 12 gives this base followed by 12.zip.
     */
    private static String surveyFileUrl = "https://appserver.example/books/app/curl/survey/";
    /**
     * currentSurveyId and currentSurveyName are set by a tap (and by a long press that downloads) and
     * read by SurveyOpenTask, DownloadTask and UnzipTask. resultSurveyId and resultSurveyName are set
     * by a long press.
     * Being static, each new selection overwrites the last one.
     */
    static String currentSurveyId;
    static String resultSurveyId;
    static String resultSurveyName;
    static String currentSurveyName;
    /** Whether the survey being downloaded opens in its results (a long press) or its questions. */
    boolean openResults;
    /**
     * Folder storageDir/<survey id> chosen by the last open task; its existence marks a survey as
     * fetched, it is the unzip target, and it is removed after a failed download.
     */
    String extractDir;
    TextView emptyView;
    /**
     * Raw product array of the last load that returned success 1.
     */
    JSONArray productArray;
    /**
     * Row count of the last load with success 1; zero shows the empty text.
     */
    int surveyCount;

    public SurveyList() {
        productArray = null;
    }


    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation goes through onBackPressed, which only finishes this screen.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.adminvote);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("설문조사");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        listView = (ListView) findViewById(R.id.listView5);
        // Lets admin long presses reach the listener installed in getView.
        listView.setLongClickable(true);
        emptyView = (TextView) findViewById(R.id.emptyText);

        // storageDir is set only with storage mounted, and every later survey path is built from
        // it.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File path = Environment.getExternalStorageDirectory();
            storageDir = path.getAbsolutePath() + File.separator + "Android"
                    + File.separator + "data" + File.separator
                    + "com.jalsarix.knoc";
        }
    }



    @Override
    public void onResume() {
        super.onResume();
        // A fresh list and adapter on each resume, so returning from a survey reloads the rows
        // rather than appending to the old ones.
        surveys = new ArrayList<SurveyItem>();
        adapter = new SurveyAdapter(this, R.layout.dash_list_vote, surveys);
        // The adapter is not attached here; LoadSurveysTask.onPostExecute does it after the rows
        // are in.
        new LoadSurveysTask().execute();
    }

    /**
     * One survey row; the dates stay strings in MM-dd-yyyy form, which is how the tap handler
     * parses them.
     */
    class SurveyItem {
        String name, startDate, endDate, surveyId;

        SurveyItem(String _name, String _updatedDate, String _startDate,
                   String _endDate, String _surveyId) {
            name = _name;
            startDate = _startDate;
            endDate = _endDate;
            surveyId = _surveyId;
        }
    }

    /**
     * Shows each row's name and date range; getView also installs the list's tap and long-press
     * listeners.
     */
    class SurveyAdapter extends BaseAdapter {
        ArrayList<SurveyItem> items;
        Context context;
        int layoutRes;
        LayoutInflater inflater;

        SurveyAdapter(Context _context, int _layoutRes,
                      ArrayList<SurveyItem> _items) {
            context = _context;
            layoutRes = _layoutRes;
            items = _items;

            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public int getCount() {

            return items.size();
        }

        public String getItem(int position) {

            // getItem returns the row's name, not the SurveyItem itself.
            return items.get(position).name;
        }

        public long getItemId(int position) {

            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row view when the list passes one in.
            if (convertView == null) {
                convertView = inflater.inflate(layoutRes, parent, false);
            }
            TextView textName = (TextView) convertView
                    .findViewById(R.id.name_tv2);
            textName.setText(items.get(position).name);

            TextView textPhone = (TextView) convertView
                    .findViewById(R.id.phone_tv2);
            textPhone.setText("투표기간: " + items.get(position).startDate + " ~ "
                    + items.get(position).endDate);

            // Each getView call replaces both list listeners with new ones that read this
            // adapter's items at the callback's position, so which row was drawn last does not
            // matter.
            listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent,
                                               View view, final int position, long id) {

                    SharedPreferences pref = getSharedPreferences("pref", MODE_PRIVATE);
                    // Any non-empty isAdmin value counts as admin; a missing or empty value blocks
                    // the results.
                    String saved_id = pref.getString("isAdmin","");
                    if(saved_id.equals("")) {
                        Toast.makeText(SurveyList.this, "관리자만 사용하실 수 있습니다",
                                Toast.LENGTH_SHORT).show();
                    }
                    else {
                        // Stored in the result fields, not the current ones, so the tap selection
                        // is left alone until SurveyResultOpenTask needs a download.
                        resultSurveyId = items.get(position).surveyId;
                        resultSurveyName = items.get(position).name;
                        new SurveyResultOpenTask().execute();
                    }
                    // Returning true consumes the press, so no tap fires after it.
                    return true;
                }

            });

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent,
                                        final View view, final int position, long id) {
                    DateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy");
                    try {
                        Date startDate = dateFormat.parse(items.get(position).startDate);
                        Date endDate = dateFormat.parse(items.get(position).endDate);
                        // Formatting now and parsing it back drops the time and gives midnight
                        // today; a survey ending today is then not before it and stays open, and
                        // one starting today is not after it.
                        String currentTime = dateFormat.format(new Date());
                        Date currentDate = dateFormat.parse(currentTime);
                        boolean beforeStart = startDate.after(currentDate);
                        boolean afterEnd = endDate.before(currentDate);
                        // Open only when start <= today <= end, with both ends inclusive.
                        if (beforeStart || afterEnd) {
                            Toast.makeText(SurveyList.this, "투표기간이 아닙니다", Toast.LENGTH_SHORT)
                                    .show();
                        } else {
                            // Set before SurveyOpenTask starts, because it and the download chain
                            // read these statics.
                            currentSurveyId = items.get(position).surveyId;
                            currentSurveyName = items.get(position).name;

                            new SurveyOpenTask().execute();
                        }
                    } catch (ParseException e1) {
                        // A row with an unparsable date only logs; nothing opens.
                        e1.printStackTrace();
                    }
                }

            });
            return convertView;
        }
    }

    private class LoadSurveysTask extends AsyncTask<Void, Void, Void> {

        protected void onPreExecute() {
            super.onPreExecute();
        }

        @SuppressLint("NewApi")
        protected Void doInBackground(Void... params) {

            ArrayList<NameValuePair> params1 = new ArrayList<NameValuePair>();
            // Runs on the worker thread with no request parameters.
            JSONObject jsonObject = jsonFetcher.request(surveyListUrl, "GET", params1);

            try {
                // A missing success key throws JSONException before any row is added.
                int success = jsonObject.getInt("success");

                // Only success 1 fills the list. A JSONException keeps the rows added before it.
                if (success == 1) {
                    // Getting Array of Products
                    productArray = jsonObject.getJSONArray("product");
                    Log.e("length", String.valueOf(productArray.length()));
                    surveyCount = productArray.length();
                    for (int i = 0; i < productArray.length(); i++) {
                        JSONObject c = productArray.getJSONObject(i);
                        Log.e("message", c.toString());

                        // Storing each json item in variable
                        String id = c.getString("pid");
                        String name = c.getString("name");
                        String updatedDate = c.getString("created_at");
                        // mp31 and mp32 are the start and end dates that the tap handler parses.
                        String startDate = c.getString("mp31");
                        String endDate = c.getString("mp32");

                        // Rows go into the list before the adapter is attached, so the list view
                        // reads it only after the load.
                        surveys.add(new SurveyItem(name, updatedDate,
                                startDate, endDate, id));
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            listView.setAdapter(adapter);
            if (surveyCount == 0) {
                emptyView.setText("설문조사가 없습니다");
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setText("");
                emptyView.setVisibility(View.INVISIBLE);
            }
        }
    }

    private class UnzipTask extends AsyncTask<Void, Void, Void> {

        protected void onPreExecute() {
            super.onPreExecute();
        }

        @SuppressLint("NewApi")
        protected Void doInBackground(Void... voids) {
            // Relaxes StrictMode for this worker thread only, since setThreadPolicy affects the
            // calling thread.
            if (android.os.Build.VERSION.SDK_INT > 9) {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                        .permitAll().build();
                StrictMode.setThreadPolicy(policy);
            }

            try {
                // Reads the archive DownloadTask wrote for currentSurveyId and unpacks it into
                // extractDir; any failure is logged and the next screen still opens.
                ZipUtils.unzip(storageDir + "/" + currentSurveyId + ".zip",
                        extractDir, false);
            } catch (Exception e) {

                e.printStackTrace();
            }

            return null;
        }

        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);

            // Deletes the archive after the unzip attempt, so only the folder remains.
            File zipFile = new File(storageDir + "/" + currentSurveyId + ".zip");
            if (zipFile.exists()) {
                zipFile.delete();
            }

            // openResults picks the screen: true after a long press, false after a tap.
            Intent i = new Intent(SurveyList.this, openResults ? SurveyResult.class : SurveyQuestion.class);
            // The next screen gets counter 0, the survey id as its folder name, and the survey
            // name.
            i.putExtra("counter", "0");
            i.putExtra("fileName", currentSurveyId);
            i.putExtra("surveyName", currentSurveyName);

            startActivity(i);
        }
    }

    /**
     * Fetches the zip at filePath[0] into storageDir/<currentSurveyId>.zip behind a progress
     * dialog, returning null on success or "failed" on any exception.
     */
    class DownloadTask extends AsyncTask<String, String, String> {

        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... filePath) {

            int count;

            try {
                // Creates Android/data and then the package folder, one level at a time, since
                // mkdir makes only the last part of a path.
                File file = new File(Environment.getExternalStorageDirectory()
                        .getAbsolutePath()
                        + File.separator
                        + "Android"
                        + File.separator + "data");
                if (!file.exists()) {
                    file.mkdir();
                }
                file = new File(Environment.getExternalStorageDirectory()
                        .getAbsolutePath()
                        + File.separator
                        + "Android"
                        + File.separator
                        + "data"
                        + File.separator
                        + "com.jalsarix.knoc");
                if (!file.exists()) {
                    file.mkdir();
                }

                URL url = new URL(filePath[0]);
                // This connection only supplies the content length; the body comes from a second
                // request through openStream.
                URLConnection conection = url.openConnection();
                conection.connect();

                int lenghtOfFile = conection.getContentLength();

                InputStream input = new BufferedInputStream(url.openStream(),
                        8192);

                OutputStream output = new FileOutputStream(storageDir + "/"
                        + currentSurveyId + ".zip");

                byte data[] = new byte[1024];

                long total = 0;

                while ((count = input.read(data)) != -1) {
                    total += count;
                    // Percent done is total*100/length in long arithmetic, so 1024 of 2048 bytes
                    // gives 50; a zero length throws ArithmeticException, which ends in the
                    // failure result.
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    output.write(data, 0, count);
                }

                output.flush();

                output.close();
                input.close();
            } catch (Exception e) {
                // Any error, such as a bad URL or a failed write, becomes the failure result that
                // onPostExecute checks.
                return "failed";
            }
            return null;

        }

        /**
         * Published values are not shown anywhere; the dialog is indeterminate.
         */
        protected void onProgressUpdate(String... progress) {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on the UI thread before the download; onPostExecute dismisses it in both
            // outcomes.
            progressDialog = ProgressDialog.show(
                    SurveyList.this,
                    "",
                    "해당 설문조사를 다운받고 있습니다. 잠시만 기다려 주세요..", true);
        }

        @Override
        protected void onPostExecute(String failure) {
            progressDialog.dismiss();
            if (failure != null) {
                // Nothing was fetched: the empty folder goes, so the next tap downloads again.
                new File(extractDir).delete();
                Toast.makeText(SurveyList.this, "다운로드를 할 수 없습니다", Toast.LENGTH_SHORT).show();
                return;
            }

            // Unzipping starts only after a complete download.
            new UnzipTask().execute();
        }
    }

    /**
     * Opens currentSurveyId. Its background step only sets StrictMode, and the real work happens
     * in onPostExecute on the UI thread.
     */
    private class SurveyOpenTask extends AsyncTask<Void, Void, Void> {

        protected void onPreExecute() {
            super.onPreExecute();
        }

        @SuppressLint("NewApi")
        protected Void doInBackground(Void... arg0) {
            if (android.os.Build.VERSION.SDK_INT > 9) {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                        .permitAll().build();
                StrictMode.setThreadPolicy(policy);
            }
            return null;
        }

        @SuppressLint("SdCardPath")
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            String fileUrl = surveyFileUrl + currentSurveyId + ".zip";
            extractDir = storageDir + "/" + currentSurveyId;
            File questionFile = new File(extractDir);
            // A missing extract folder means the survey has not been fetched yet. The folder is
            // created here, before the download starts, so once it exists later taps go straight
            // to the questions; a failed download removes it again.
            if (!questionFile.exists()) {
                questionFile.mkdir();
                // A tap opens the questions after the download.
                openResults = false;
                new DownloadTask().execute(fileUrl);
            } else {
                SharedPreferences pref = getSharedPreferences("pref", MODE_PRIVATE);
                // A non-empty value under s plus the id (key s12 for id 12) marks the survey as
                // done and blocks a second attempt.
                String saved_survey = pref.getString("s" + currentSurveyId, "");
                if (saved_survey.equals("")) {
                    Intent i = new Intent(SurveyList.this, SurveyQuestion.class);
                    i.putExtra("counter", "0");
                    i.putExtra("fileName", currentSurveyId);
                    i.putExtra("surveyName", currentSurveyName);
                    startActivity(i);
                } else {
                    Toast.makeText(SurveyList.this, "이미 설문을 완료하셨습니다",
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Follows the same flow for resultSurveyId and ends in SurveyResult, with no check for an
     * already finished survey.
     */
    private class SurveyResultOpenTask extends AsyncTask<Void, Void, Void> {

        protected void onPreExecute() {
            super.onPreExecute();
        }

        @SuppressLint("NewApi")
        protected Void doInBackground(Void... arg0) {
            if (android.os.Build.VERSION.SDK_INT > 9) {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                        .permitAll().build();
                StrictMode.setThreadPolicy(policy);
            }
            return null;
        }

        @SuppressLint("SdCardPath")
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            String fileUrl = surveyFileUrl + resultSurveyId + ".zip";
            extractDir = storageDir + "/" + resultSurveyId;
            File questionFile = new File(extractDir);
            if (!questionFile.exists()) {
                questionFile.mkdir();
                // The download chain reads only the current fields, so the result selection is
                // copied into them first.
                currentSurveyId = resultSurveyId;
                currentSurveyName = resultSurveyName;
                openResults = true;
                new DownloadTask().execute(fileUrl);
            } else {
                Intent i = new Intent(SurveyList.this, SurveyResult.class);
                i.putExtra("counter", "0");
                i.putExtra("fileName", resultSurveyId);
                i.putExtra("surveyName", resultSurveyName);
                startActivity(i);
            }
        }
    }
}

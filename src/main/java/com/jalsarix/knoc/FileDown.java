/*
 * Downloads a book archive to a temporary zip, unpacks it into its folder under the app's external
 * data directory, and then opens the page viewer. start turns the incoming extras into the
 * viewer's intent and the target folder. DownloadTask does the work: its progress dialog is shown
 * before the background step, updated from it, and dismissed when it ends. The screen finishes
 * whether or not the download worked; only a success starts the viewer.
 */
package com.jalsarix.knoc;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads the book zip at extra "urlmp49" as root.zip, unpacks it into
 * <data>/<subpath>/<urlmp50> with a progress dialog, and opens the book in the page viewer. A list
 * that gives no "subpath" keeps its books straight under the data folder.
 */
public class FileDown extends AppCompatActivity {

    final String dataDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
            + "Android" + File.separator + "data" + File.separator + "com.jalsarix.knoc";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        start();
    }

    void start() {
        Intent got = getIntent();
        // A missing subpath becomes empty, so the folder string gets a doubled separator, which
        // java.io.File collapses, putting the book straight under dataDir.
        String subpath = got.getStringExtra("subpath") == null ? "" : got.getStringExtra("subpath");
        Intent viewer = new Intent(this, CurlActivity_Orgbook1.class);
        viewer.putExtra("name_d", got.getStringExtra("urlname"));
        viewer.putExtra("mp_49", got.getStringExtra("urlmp49"));
        viewer.putExtra("mp_50", got.getStringExtra("urlmp50"));
        viewer.putExtra("from", got.getStringExtra("from"));
        viewer.putExtra("subpath", subpath);
        new DownloadTask(viewer).execute(got.getStringExtra("urlmp49"),
                dataDir + File.separator + subpath + File.separator + got.getStringExtra("urlmp50"));
    }

    /** Downloads params[0] and unpacks it into params[1]; on success starts the given screen. */
    class DownloadTask extends AsyncTask<String, Integer, Boolean> {

        /**
         * Built along with the task on the UI thread, so it already exists when onPreExecute shows
         * it.
         */
        private final ProgressDialog progressDialog = new ProgressDialog(FileDown.this);
        private final Intent next;

        DownloadTask(Intent next) {
            this.next = next;
        }

        @Override
        protected void onPreExecute() {
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMessage("자료를 다운받고 있습니다");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            File zip = new File(dataDir, "root.zip");
            try {
                new File(params[1]).mkdirs();
                URLConnection connection = new URL(params[0]).openConnection();
                // The length is -1 when the server does not send it, and then no progress is
                // published.
                int length = connection.getContentLength();
                InputStream input = connection.getInputStream();
                OutputStream output = new FileOutputStream(zip);
                byte[] data = new byte[8192];
                // A long keeps total * 100 from overflowing; as an int it would wrap past about 21
                // MB. With 50 000 of 200 000 bytes read, the dialog shows 25.
                long total = 0;
                for (int count = input.read(data); count != -1; count = input.read(data)) {
                    total += count;
                    output.write(data, 0, count);
                    if (length > 0) {
                        publishProgress((int) (total * 100 / length));
                    }
                }
                // The output is closed before unzipping so that every written byte is in the file.
                output.close();
                input.close();
                // Any exception from the download or the unpack turns into false.
                ZipUtils.unzip(zip.getPath(), params[1], false);
                return true;
            } catch (Exception e) {
                return false;
            } finally {
                // The temporary zip is deleted on success and on failure alike.
                zip.delete();
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            progressDialog.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(Boolean ok) {
            progressDialog.dismiss();
            if (ok) {
                startActivity(next);
            } else {
                Toast.makeText(FileDown.this, "다운로드를 할 수 없습니다", Toast.LENGTH_SHORT).show();
            }
            finish();
        }
    }
}

/*
 * Decides at launch whether to compare the installed version with the Play Store listing. onCreate
 * makes the app's external data folder, deletes its cache folder and a "null" marker file, then
 * picks a path by stored content and connection: run VersionCheckTask, or go straight to
 * GetNewJoobo. VersionCheckTask fetches the store page off the main thread into static
 * latestVersion. Its onPostExecute then shows a non-cancelable update dialog on a mismatch, or
 * opens GetNewJoobo2 when the versions match or the fetch returned null. On Wi-Fi, the check reads
 * signalStrength, which rssiReceiver sets, 500 ms after registration.
 */
package com.jalsarix.knoc;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

public class FirstPage3 extends AppCompatActivity {
	/**
	 * Written in doInBackground and read in onPostExecute; null means the fetch or the parse found
	 * no version.
	 */
	static String latestVersion = "";
	/**
	 * Latest Wi-Fi RSSI in dBm. It stays 0 until a broadcast arrives, and 0 passes the -65 test in
	 * onCreate.
	 */
	static int signalStrength;
	String dataDir, cacheDir, nullMarkerPath;

	private BroadcastReceiver rssiReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			signalStrength = wifiInfo.getRssi();
		}
	};

	/**
	 * Reads the page with GET and joins its lines without separators. It returns the text after
	 * the softwareVersion marker up to the next '<', trimmed. For example, ...softwareVersion">
	 * 1.2.3 </div> gives "1.2.3". It returns null on any exception or when the marker is absent; a
	 * non-200 response leaves pageSource empty, so that gives null too.
	 */
	public static String fetchStoreVersion(String packageName) {
		String latestVersion = null;
		String pageSource;
		try {
			URL url = new URL("https://play.google.com/store/apps/details?id=" + packageName);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();

			if (conn == null) {
				return null;
			}
			conn.setConnectTimeout(5000);
			conn.setUseCaches(false);
			conn.setDoOutput(false);

			int responseCode = conn.getResponseCode();
			pageSource = "";
			if (responseCode == HttpURLConnection.HTTP_OK) {
				BufferedReader br = new BufferedReader(
						new InputStreamReader(conn.getInputStream()));
				String line;

				while ((line = br.readLine()) != null) {
					pageSource += line;
				}

				br.close();
			}
			conn.disconnect();

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		// The version text follows the marker and ends at the next tag
		String currentVersion = "softwareVersion\">";
		int currentVersionPosition = pageSource.indexOf(currentVersion);
		if (currentVersionPosition != -1) {
			latestVersion = pageSource.substring(currentVersionPosition + currentVersion.length(), currentVersionPosition + currentVersion.length() + 100);
			latestVersion = latestVersion.substring(0, latestVersion.indexOf("<")).trim();
		}
		return latestVersion;
	}

	/**
	 * Deletes depth-first: files and subfolders first, then the folder itself, which delete() only
	 * removes once it is empty. onCreate calls it only after checking that the folder exists.
	 */
	public static void deleteRecursively(String path) {
		File file = new File(path);
		File[] Filelist = file.listFiles();

		for (File list : Filelist) {
			if (list.isDirectory()) {
				deleteRecursively(list.getAbsolutePath());
			} else {
				list.delete();
			}
		}
		file.delete();
	}

	/**
	 * The dialog cannot be cancelled, so its single button is the only way out. It tries the
	 * market: URI first and falls back to the web listing when no app handles it. Either way it
	 * then finishes this activity.
	 */
	public void showUpdateDialog() {
		new AlertDialog.Builder(this, 5)
				.setTitle("기능개선을 위한 앱 업데이트가 있습니다.")
				.setMessage(getApplicationContext().getResources().getString(R.string.app_name) + " 업데이트를 하셔야 합니다.")
				.setCancelable(false)
				.setNeutralButton("업데이트",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								String packageName = FirstPage3.this.getPackageName();
								try {
									startActivity(new Intent(Intent.ACTION_VIEW,
											Uri.parse("market://details?id=" + packageName)));
								} catch (ActivityNotFoundException anfe) {
									startActivity(new Intent(
											Intent.ACTION_VIEW,
											Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
								}
								finish();
							}
						}).show();
	}

	private class VersionCheckTask extends AsyncTask<Void, Void, Void> {		
		@SuppressLint("NewApi")
		protected Void doInBackground(Void... params) {
			if (Build.VERSION.SDK_INT > 9) {
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
				StrictMode.setThreadPolicy(policy);
			}
			// Assigns the static field, so onPostExecute sees the result after this returns.
			latestVersion = fetchStoreVersion(getPackageName());
			return null;
		}

		protected void onPreExecute() {
			super.onPreExecute();
		}

		@SuppressLint("SdCardPath")
		protected void onPostExecute(Void unused) {
			super.onPostExecute(unused);
			PackageInfo pInfo = null;
			String versionCode = null;
			try {
				pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
				versionCode = pInfo.versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			// Three outcomes: null goes to GetNewJoobo2, and so does a match. A mismatch, e.g.
			// installed 1.0.4 against store 1.0.5, shows the update dialog and leaves this
			// activity open.
			if (latestVersion == null) {
				Intent intent = new Intent(FirstPage3.this, GetNewJoobo2.class);
				startActivity(intent);
				finish();
			} else if (!versionCode.equals(latestVersion)) {
				Log.e("versionCode", versionCode);
				Log.e("up_version", latestVersion);
				showUpdateDialog();
			} else {
				Intent intent = new Intent(FirstPage3.this, GetNewJoobo2.class);
				startActivity(intent);
				finish();
			}
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);

		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE); 
		NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// Registered before the delayed Wi-Fi check below so that signalStrength can update within
		// those 500 ms.
		registerReceiver(rssiReceiver, new IntentFilter(WifiManager.RSSI_CHANGED_ACTION));
		// All three paths sit under Android/data/com.jalsarix.knoc on external storage.
		dataDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android" + File.separator + "data" + File.separator + "com.jalsarix.knoc";
		cacheDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android" + File.separator + "data" + File.separator + "com.jalsarix.knoc" + File.separator + "cache";
		nullMarkerPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android" + File.separator + "data" + File.separator + "com.jalsarix.knoc" + File.separator + "null";
		File mainPath = new File(dataDir);
		if (!mainPath.exists()) {
			mainPath.mkdirs();
		}
		// The cache folder is wiped on every launch that reaches this point.
		File cacheAllRemove = new File(cacheDir);
		if(cacheAllRemove.exists()){
			deleteRecursively(cacheDir);
		}
		File nullfile = new File(this.nullMarkerPath);
		if (nullfile.exists()) {
			nullfile.delete();
		}
		
		// Lists what is stored, minus the "files" subfolder (cache was deleted above). An empty
		// list means nothing is stored yet, so the check runs on any connection; so does a folder
		// that could not be made.
		File[] listFile = new File(dataDir).listFiles();
		if (listFile == null) listFile = new File[0];
		File filePath = new File(dataDir + File.separator + "files");
		ArrayList<File> mainFileArray;
		ArrayList<String> mainFileStringArray;
		mainFileArray = new ArrayList<File>(Arrays.asList(listFile));
		mainFileStringArray = new ArrayList<String>();
		mainFileArray.remove(filePath);
		// With no active network it goes offline to GetNewJoobo. An empty data folder always runs
		// the check. On Wi-Fi it waits 500 ms for an RSSI value, and on mobile data it checks at
		// once.
		if (cm.getActiveNetworkInfo() != null) {
			if (mainFileArray.size() == 0) {
				new VersionCheckTask().execute();
			} else if (wifi.isConnected()) {
				new Handler().postDelayed(new Runnable() {
					public void run() {
						// Signals of -65 dBm or stronger run the check; e.g. -70 skips it and
						// opens GetNewJoobo.
						if(signalStrength >= -65) {
							Log.e("versionCheck", "0");
							new VersionCheckTask().execute();
						} else {
							Log.e("versionCheck", "1");
							Intent i = new Intent(FirstPage3.this, GetNewJoobo.class);
							startActivity(i);
							finish();
						}
					}
				}, 500);
			} else if (mobile.isConnected()) {
				Log.e("versionCheck", "2");
				new VersionCheckTask().execute();
			}
		} else {
			Log.e("versionCheck", "3");
			startActivity(new Intent(this, GetNewJoobo.class));
			finish();
		}
	}

	public void onDestroy() {
		unregisterReceiver(rssiReceiver);
		super.onDestroy();
	}
}

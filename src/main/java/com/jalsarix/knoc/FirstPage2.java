/*
 * Listens for Wi-Fi RSSI changes while it is alive and stores the latest value in static wifiRssi.
 * It opens Splash2 and finishes within onCreate, so onDestroy, which unregisters the receiver,
 * follows soon after.
 */
package com.jalsarix.knoc;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class FirstPage2 extends AppCompatActivity {
	static ArrayList<String> dateLabels = new ArrayList<String>();
	static ArrayList<String> historyNames = new ArrayList<String>();
	static ArrayList<HashMap<String, String>> testmapForFile = new ArrayList<HashMap<String, String>>();
	JsonParser jParser = new JsonParser();
	static int wifiRssi;
	private BroadcastReceiver wifiReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			// Reads the current connection's RSSI in dBm from WifiManager rather than from the
			// broadcast intent.
			wifiRssi = wifiInfo.getRssi();
		}
	};

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		// Registered here and removed in onDestroy; the two calls must stay paired.
		registerReceiver(wifiReceiver, new IntentFilter(WifiManager.RSSI_CHANGED_ACTION));

		startActivity(new Intent(this, Splash2.class));
		finish();
	}

	public void onDestroy() {
		unregisterReceiver(wifiReceiver);
		super.onDestroy();
	}
}

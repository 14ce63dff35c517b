/*
 * Settings screen with one switch that turns push notifications on or off. It reads the stored
 * phone number and the pushEnabled flag (true when never set) from the private "pref" preferences
 * and shows the flag on the switch. On each change it subscribes to or unsubscribes from two
 * Firebase Messaging topics, a shared one and one built from the phone number, then stores the new
 * flag.
 */
package com.jalsarix.knoc;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.google.firebase.messaging.FirebaseMessaging;

public class Push_Setting extends AppCompatActivity {
	@Override
	public boolean onSupportNavigateUp(){
		// The toolbar's up arrow behaves like back; returning true tells the support library the
		// navigation was handled.
		onBackPressed();
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.push_setting);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		setTitle("푸시알림 설정");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		
		Switch pushSwitch = (Switch) findViewById(R.id.pushswitch);
		SharedPreferences getPref = getSharedPreferences("pref", MODE_PRIVATE);
		final String phoneNumber = getPref.getString("phoneNum", "");
		Boolean value = getPref.getBoolean("pushEnabled", true);
		
		// The switch is set before its listener is attached, so showing the stored state does not
		// subscribe or unsubscribe anything.
		if (value) {
			pushSwitch.setChecked(true);
		} else {
			pushSwitch.setChecked(false);
		}
		
		final SharedPreferences.Editor prefEditor = getPref.edit();
		
		pushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// subscribe to or unsubscribe from the personal and the general push topics
				if (isChecked) {
					FirebaseMessaging.getInstance().subscribeToTopic("knoc_"+phoneNumber);
					FirebaseMessaging.getInstance().subscribeToTopic("knoc");
					prefEditor.putBoolean("pushEnabled", true);
				}
				else {
					FirebaseMessaging.getInstance().unsubscribeFromTopic("knoc");
					FirebaseMessaging.getInstance().unsubscribeFromTopic("knoc_"+phoneNumber);
					prefEditor.putBoolean("pushEnabled", false);
				}
				prefEditor.commit();
			}
		});
	}
}

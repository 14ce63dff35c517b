package com.jalsarix.knoc;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.e;
import android.support.v7.widget.Toolbar;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.google.firebase.messaging.FirebaseMessaging;

/**
 * Screen with one switch that keeps the pushEnabled preference and the push topics in step.
 */
public class Push_Setting extends e {
	@Override
	public boolean l(){
		onBackPressed();
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.push_setting);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		a(toolbar);
		setTitle("푸시알림 설정");
		j().d(true);
		j().e(true);
		
		Switch pushSwitch = (Switch) findViewById(R.id.pushswitch);
		SharedPreferences getPref = getSharedPreferences("pref", MODE_PRIVATE);
		final String phoneNumber = getPref.getString("phoneNumber", "");
		// The switch starts checked when pushEnabled was never stored, because the default here is
		// true.
		Boolean value = getPref.getBoolean("pushEnabled", true);
		
		if (value) {
			pushSwitch.setChecked(true);
		} else {
			pushSwitch.setChecked(false);
		}
		
		// A single editor is made once and reused by every toggle of the switch.
		final SharedPreferences.Editor prefEditor = getPref.edit();
		
		pushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// subscribe to or unsubscribe from the personal and the general push topics
				if (isChecked) {
					FirebaseMessaging.a().a("knoc_"+phoneNumber);
					FirebaseMessaging.a().a("knoc");
					prefEditor.putBoolean("pushEnabled", true);
				}
				else {
					FirebaseMessaging.a().b("knoc");
					FirebaseMessaging.a().b("knoc_"+phoneNumber);
					prefEditor.putBoolean("pushEnabled", false);
				}
				// commit() writes synchronously, so the stored flag matches the switch by the time
				// this returns.
				prefEditor.commit();
			}
		});
	}
}

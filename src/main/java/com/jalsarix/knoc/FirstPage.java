/*
 * Starts GetNewJoobo at once, then finishes itself after a 2000 ms delay posted on a Handler.
 */
package com.jalsarix.knoc;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

public class FirstPage extends AppCompatActivity {

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent(this, GetNewJoobo.class));
		new Handler().postDelayed(new Runnable() {
			public void run() {
				finish();
			}
		}, 2000); 
	}

}

/*
 * Shows the splash layout for 1500 ms, then opens WebViewAdvanced2 with a start address in the
 * "path" extra and finishes without a transition animation.
 */
package com.jalsarix.knoc;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

public class Splash2 extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle b) {
		super.onCreate(b);
		setContentView(R.layout.splash);
		
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
		
				Intent i = new Intent(Splash2.this, WebViewAdvanced2.class);
				i.putExtra("path", "https://mobile.example/app/");
				startActivity(i);
				overridePendingTransition(0, 0);
				finish();
			}
		}, 1500);
		
 	}
}

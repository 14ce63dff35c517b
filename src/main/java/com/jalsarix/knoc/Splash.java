/*
 * Splash screen that waits for a touch on its image, then opens MainActivity on tab "0" without a
 * transition animation and closes itself.
 */
package com.jalsarix.knoc;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class Splash extends AppCompatActivity {

	@Override
	@SuppressLint("ClickableViewAccessibility")
	protected void onCreate(Bundle b) {
		super.onCreate(b);
		setContentView(R.layout.splash);
		ImageView splashImageView = (ImageView) findViewById(R.id.image2);
		
		splashImageView.setOnTouchListener(new View.OnTouchListener(){
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Intent i = new Intent(Splash.this, MainActivity.class);
				i.putExtra("tabNum", "0");
				i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				// The intent is started for a result, then the splash finishes right away.
				startActivityForResult(i, 0);
				// Zero animations together with the no-animation flag make the switch to
				// MainActivity instant.
				overridePendingTransition(0, 0);
				finish();
				// Returning false leaves the touch unconsumed.
				return false;
			}
		});
		
 	}
}

package com.jalsarix.knoc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

public class Frontpush extends Activity {


	/**
	 * After 300 ms, the first toast always shows. CustomPush opens, and "pref"/"isAdmin" is
	 * recorded, only when adminCode matches one of the listed values; otherwise a second toast
	 * shows. The activity finishes either way.
	 */
	public void checkAdminAndOpen(){

		int delayTime = 300;

		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(Frontpush.this, "관리자에게만 보이는 메뉴입니다", Toast.LENGTH_SHORT).show();
				if(adminCode == 1046605281  || adminCode == 1076742406  || adminCode == 1024852406  || adminCode == 1046654911  || adminCode == 1086008052  || adminCode == 1046605281  ||  adminCode == 1040773760  || adminCode == 1092434826  || adminCode == 1090964561  || adminCode == 1037007473){
					getSharedPreferences("pref", MODE_PRIVATE).edit().putString("isAdmin", "true").apply();
					Intent i = new Intent (Frontpush.this, CustomPush.class);
					startActivity(i);
				} else {
					Toast.makeText(Frontpush.this, "관리자만 사용할 수 있는 메뉴입니다", Toast.LENGTH_SHORT).show();
				}
				finish();
			}
		}, delayTime); 
	}
	/**
	 * Compared against the list in checkAdminAndOpen: the stored phone number as an int, which
	 * drops its leading 0.
	 */
	int adminCode;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adminCode = Integer.parseInt(getSharedPreferences("pref", MODE_PRIVATE).getString("phoneNum", "0"));
		checkAdminAndOpen();
	}

}

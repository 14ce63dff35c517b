/*
 * Shows a menu of six buttons sized to the screen, where each button opens MainActivity2 with a
 * tab index string from "0" to "5". onCreate turns 20dp and 10dp into pixels in sideMargin and
 * smallMargin before it calls resizeView, because resizeView takes sideMargin off the screen
 * width. Pressing back does not close the screen directly. It opens a confirm dialog, and the Yes
 * button ends the task.
 */
package com.jalsarix.knoc;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

public class FirstMenu_New extends AppCompatActivity{
	/**
	 * Tab buttons in layout order; button N sends tabNum N-1.
	 */
	Button tabButton1, tabButton2, tabButton3, tabButton4, tabButton5, tabButton6; 
	/**
	 * Pixel values of 20dp and 10dp, set in onCreate; resizeView reads sideMargin, so it is 0 if
	 * called earlier.
	 */
	int sideMargin, smallMargin;

	/**
	 * Height is heightRatio of 90% of the full screen height. Width is widthRatio of the screen
	 * width minus sideMargin and margin. Example: on a 1920x1080 screen with sideMargin 60 and
	 * margin 30, ratios 0.15 and 0.5 give height (int)(1728*0.15)=259 and width
	 * (int)(990*0.5)=495. v must already have layout params, as views from the inflated layout do.
	 */
	public void resizeView(View v, double heightRatio, double widthRatio, int margin){
		ViewGroup.LayoutParams param = v.getLayoutParams();
		int deviceHeight = getResources().getDisplayMetrics().heightPixels;
		double parentHeight = deviceHeight;
		int deviceWidth = getResources().getDisplayMetrics().widthPixels - sideMargin - margin;
		double parentWidth = deviceWidth;
		// Usable height is truncated to whole pixels before the ratio is applied
		param.height = (int)((int)(parentHeight * 0.9)  * heightRatio);
		param.width = (int) (parentWidth * widthRatio);
		v.setLayoutParams(param);
	}
	/**
	 * The No button has no listener, so it only closes the dialog. Yes finishes this activity and
	 * removes its task.
	 */
	public void showExitDialog() { 
		android.support.v7.app.AlertDialog.Builder dlg = new android.support.v7.app.AlertDialog.Builder(FirstMenu_New.this);
		dlg.setTitle("한빛협회");
		dlg.setMessage("종료하시겠습니까?");
		dlg.setPositiveButton("예", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				finishAndRemoveTask();
			}
		});
		dlg.setNegativeButton("아니오", null);
		dlg.show();
	}
	/**
	 * Replaces the default back action, so only the dialog's Yes button can close this screen.
	 */
	public void onBackPressed() {
		showExitDialog();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.firstmenu_new);

		tabButton1 = (Button) findViewById(R.id.btn1);
		tabButton2 = (Button) findViewById(R.id.btn2);
		tabButton3 = (Button) findViewById(R.id.btn3);
		tabButton4 = (Button) findViewById(R.id.btn4);
		tabButton5 = (Button) findViewById(R.id.btn5);
		tabButton6 = (Button) findViewById(R.id.btn6);
		LinearLayout topPanel = (LinearLayout) findViewById(R.id.topPanel);
		LinearLayout middlePanel = (LinearLayout) findViewById(R.id.middlePanel);
		View topImage = (View) findViewById(R.id.topImage);

		Resources r = getResources();
		// Both margins must be computed before the resizeView calls below.
		sideMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, r.getDisplayMetrics());
		smallMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, r.getDisplayMetrics());  
		// The widths of buttons 2 and 3 sum to 1.0, as do those of buttons 4 and 5 (0.35 + 0.65);
		// both pairs split the width left after both margins. topImage gets 1.3, wider than that
		// width.
		resizeView(tabButton1, 0.15, 1.0, 0);
		resizeView(topPanel, 0.15, 1.0, 0);
		resizeView(tabButton2, 0.15, 0.5, smallMargin);
		resizeView(tabButton3, 0.15, 0.5, smallMargin);
		resizeView(tabButton4, 0.15, 0.35, smallMargin);
		resizeView(tabButton5, 0.15, 0.65, smallMargin);
		resizeView(middlePanel, 0.15, 1.0, 0);
		resizeView(tabButton6, 0.15, 1.0, 0);
		resizeView(topImage, 0.1, 1.3, 0);

		// Every listener below differs only in the tabNum string it puts on the Intent.
		tabButton1.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				Intent i = new Intent(getApplicationContext(), MainActivity2.class);
				i.putExtra("tabNum", "0");
				startActivity(i);
			}
		});
		tabButton2.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				Intent i = new Intent(getApplicationContext(), MainActivity2.class);
				i.putExtra("tabNum", "1");
				startActivity(i);
			}
		});
		tabButton3.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				Intent i = new Intent(getApplicationContext(), MainActivity2.class);
				i.putExtra("tabNum", "2");
				startActivity(i);
			}
		});
		tabButton4.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				Intent i = new Intent(getApplicationContext(), MainActivity2.class);
				i.putExtra("tabNum", "3");
				startActivity(i);
			}
		});
		tabButton5.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				Intent i = new Intent(getApplicationContext(), MainActivity2.class);
				i.putExtra("tabNum", "4");
				startActivity(i);
			}
		});
		tabButton6.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				Intent i = new Intent(getApplicationContext(), MainActivity2.class);
				i.putExtra("tabNum", "5");
				startActivity(i);
			}
		});
		
	}

	protected void onResume(){  
		super.onResume();  
	}  
}

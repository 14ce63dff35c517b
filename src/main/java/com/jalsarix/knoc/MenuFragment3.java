/*
 * Slides in a menu panel of nine buttons: seven are labeled from a '#'-separated text file in the
 * app's external data folder and two have fixed labels. A click only plays that button's
 * animation. onAnimationEnd, registered on all nine animations, then opens the button's screen: an
 * image viewer on menu1.jpg to menu7.jpg with the matching label as title, or the StaffList2 or
 * Frontpush screen. The labels are kept in fields because onAnimationEnd passes them on after
 * onCreateView has returned.
 */
package com.jalsarix.knoc;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

@SuppressLint("ValidFragment")
public class MenuFragment3 extends android.support.v4.app.Fragment implements
		Animation.AnimationListener {

	private View panel;

	/**
	 * One animation per button; onAnimationEnd tells them apart by reference.
	 */
	Animation  menu1Anim,
			menu2Anim, menu3Anim, menu4Anim, menu5Anim, menu6Anim, menu7Anim,
			staffAnim,pushAnim;

	/**
	 * menuTitlePath stays empty when storage is not mounted, and the seven labels stay null until
	 * they are read.
	 */
	String menuTitlePath = "",menuLabel1,menuLabel2,menuLabel3,menuLabel4,menuLabel5,menuLabel6,menuLabel7;
	
	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.frag_layout_41, null);
		panel = (View) v.findViewById(R.id.panel01);
		
	
		// Folder layout shared with onAnimationEnd:
		// .../com.jalsarix.knoc/<GetNewJoobo.fileName>/img/menu2 holds menutitle.txt and menu1.jpg
		// to menu7.jpg.
		if (Environment.getExternalStorageState().equals("mounted")) {
			menuTitlePath = Environment.getExternalStorageDirectory().getAbsolutePath()
					+ File.separator
					+ "Android"
					+ File.separator
					+ "data"
					+ File.separator
					+ "com.jalsarix.knoc"
					+ File.separator
					+ GetNewJoobo.fileName
					+ File.separator
					+ "img"
					+ File.separator
					+ "menu2"
					+ File.separator
					+ "menutitle.txt";
		}
		// A missing file (or no mounted storage) or one with fewer than seven parts is ignored;
		// the labels not read then stay null and their buttons show no text.
		try {
			
			FileInputStream fis = new FileInputStream(menuTitlePath);
			BufferedReader bufferReader = new BufferedReader(new InputStreamReader(
					fis));
			
			String tempTitle = "";
			String tempLine;

			// Lines are joined with no separator, so lines "A#B" and "C" give "A#BC". A '#' must
			// therefore mark every break between labels, including at line ends.
			while ((tempLine = bufferReader.readLine()) != null) {

				
				tempTitle = tempTitle + tempLine;
				
			}
	
			
			// menu titles are stored '#'-separated; strip any BOM
			String lableParse = tempTitle + "";
			// The text should split into at least seven parts; fewer end the reading at the first
			// missing one. Parts beyond the seventh are ignored.
			String labelText[] = lableParse.split("#");
			menuLabel1 = labelText[0].replace("\uFEFF", "").trim();
			menuLabel2 = labelText[1].replace("\uFEFF", "").trim();
			menuLabel3 = labelText[2].replace("\uFEFF", "").trim();
			menuLabel4 = labelText[3].replace("\uFEFF", "").trim();
			menuLabel5 = labelText[4].replace("\uFEFF", "").trim();
			menuLabel6 = labelText[5].replace("\uFEFF", "").trim();
			menuLabel7 = labelText[6].replace("\uFEFF", "").trim();
			

		} catch (IOException | ArrayIndexOutOfBoundsException e) {

		}
		
		
		// The panel is made visible and starts its slide-in before the buttons are wired.
		Animation a = AnimationUtils.loadAnimation(getActivity(),
				R.anim.translate_left22);

		panel.setVisibility(View.VISIBLE);
		panel.startAnimation(a);

		Button btndash1 = (Button) v.findViewById(R.id.btndash1);
		Button btndash2 = (Button) v.findViewById(R.id.btndash2);
		Button btndash3 = (Button) v.findViewById(R.id.btndash3);
		Button btndash4 = (Button) v.findViewById(R.id.btndash4);
		Button btndash5 = (Button) v.findViewById(R.id.btndash5);
		Button btndash6 = (Button) v.findViewById(R.id.btndash6);
		Button btndash7 = (Button) v.findViewById(R.id.btndash7);
		Button btndash8 = (Button) v.findViewById(R.id.btndash8);
		Button btndash9 = (Button) v.findViewById(R.id.btndash9);

		btndash1.setText(menuLabel1);
		btndash2.setText(menuLabel2);
		btndash3.setText(menuLabel3);
		btndash4.setText(menuLabel4);
		btndash5.setText(menuLabel5);
		btndash6.setText(menuLabel6);
		btndash7.setText(menuLabel7);
		// Buttons 8 and 9 keep fixed labels and open StaffList2 and Frontpush instead of an image.
		btndash8.setText("교회전화");
		btndash9.setText("관리자메뉴");
		
		
		
		// Each loadAnimation call builds a new object. So menu5Anim and menu7Anim (same shake
		// resource), and menu6Anim, staffAnim and pushAnim (same slide resource), stay distinct
		// for the reference checks in onAnimationEnd.
		menu1Anim = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_translate);
		menu2Anim = AnimationUtils.loadAnimation(getActivity(),
				R.anim.alpha_translate2);
		menu3Anim = AnimationUtils.loadAnimation(getActivity(), R.anim.scale);
		menu4Anim = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate);
		menu5Anim = AnimationUtils.loadAnimation(getActivity(), R.anim.incorrect_shake);
		menu6Anim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
		menu7Anim = AnimationUtils.loadAnimation(getActivity(), R.anim.incorrect_shake);
		staffAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
		pushAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
		
		
		// This fragment listens to all nine animations; a screen opens only when a button's
		// animation ends, not on the click itself.
		menu1Anim.setAnimationListener(this);
		menu2Anim.setAnimationListener(this);
		menu3Anim.setAnimationListener(this);
		menu4Anim.setAnimationListener(this);
		menu5Anim.setAnimationListener(this);
		menu6Anim.setAnimationListener(this);
		menu7Anim.setAnimationListener(this);
		staffAnim.setAnimationListener(this);
		pushAnim.setAnimationListener(this);
		
		btndash1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				btndash1.startAnimation(menu1Anim);
			}
		});

		btndash2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				btndash2.startAnimation(menu2Anim);
			}
		});

		btndash3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				btndash3.startAnimation(menu3Anim);
			}
		});

		btndash4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				btndash4.startAnimation(menu4Anim);
			}
		});
		
		btndash5.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				btndash5.startAnimation(menu5Anim);
			}
		});
		
		btndash6.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				btndash6.startAnimation(menu6Anim);
			}
		});
		
		btndash7.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				btndash7.startAnimation(menu7Anim);
			}
		});
		
		btndash8.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				btndash8.startAnimation(staffAnim);
			}
		});
		
		btndash9.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				btndash9.startAnimation(pushAnim);
			}
		});
		
		AnimationUtils.loadAnimation(getActivity(),
				R.anim.translate_left22);
		return v;

	}

	/**
	 * Routes by animation identity. The seven menu animations open ImageViewZoom with a "path"
	 * extra to menuN.jpg and a "name" extra holding the matching label, which is null if it was
	 * never read. The staff and push animations open their screens and return early; any other
	 * animation does nothing.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		
		Intent intent;
		String title = "";
		if (animation == menu1Anim ) {
			
			intent = new Intent(getActivity(), ImageViewZoom.class);
			intent.putExtra("path",Environment.getExternalStorageDirectory().getAbsolutePath()
							+ File.separator + "Android" + File.separator
							+ "data" + File.separator + "com.jalsarix.knoc"
							+ File.separator + GetNewJoobo.fileName + File.separator
							+ "img" + File.separator + "menu2" + File.separator + "menu1.jpg");
			title = menuLabel1;
		
	
		} else if (animation == menu2Anim) {
			intent = new Intent(getActivity(), ImageViewZoom.class);
			intent.putExtra("path", Environment.getExternalStorageDirectory().getAbsolutePath()
							+ File.separator + "Android" + File.separator
							+ "data" + File.separator + "com.jalsarix.knoc"
							+ File.separator + GetNewJoobo.fileName + File.separator
							+ "img" + File.separator + "menu2" + File.separator + "menu2.jpg");
			title = menuLabel2;
			
		} else if (animation == menu3Anim) {
			// For example, menu3Anim opens
			// .../com.jalsarix.knoc/<GetNewJoobo.fileName>/img/menu2/menu3.jpg titled with
			// menuLabel3.
			intent = new Intent(getActivity(), ImageViewZoom.class);
			intent.putExtra("path",Environment.getExternalStorageDirectory().getAbsolutePath()
							+ File.separator + "Android" + File.separator
							+ "data" + File.separator + "com.jalsarix.knoc"
							+ File.separator + GetNewJoobo.fileName + File.separator
							+ "img" + File.separator + "menu2" + File.separator + "menu3.jpg");
			title = menuLabel3;
		
			
		} else if (animation == menu4Anim) {
			intent = new Intent(getActivity(), ImageViewZoom.class);
			intent.putExtra("path",Environment.getExternalStorageDirectory().getAbsolutePath()
							+ File.separator + "Android" + File.separator
							+ "data" + File.separator + "com.jalsarix.knoc"
							+ File.separator + GetNewJoobo.fileName + File.separator
							+ "img" + File.separator + "menu2" + File.separator + "menu4.jpg");
			title = menuLabel4;
			
			
		} else if (animation == menu5Anim) {
			intent = new Intent(getActivity(), ImageViewZoom.class);
			intent.putExtra("path", Environment.getExternalStorageDirectory().getAbsolutePath()
							+ File.separator + "Android" + File.separator
							+ "data" + File.separator + "com.jalsarix.knoc"
							+ File.separator + GetNewJoobo.fileName + File.separator
							+ "img" + File.separator + "menu2" + File.separator + "menu5.jpg");
			
			title = menuLabel5;
			
		} else if (animation == menu6Anim) {
			
			intent = new Intent(getActivity(), ImageViewZoom.class);
			intent.putExtra("path", Environment.getExternalStorageDirectory().getAbsolutePath()
							+ File.separator + "Android" + File.separator
							+ "data" + File.separator + "com.jalsarix.knoc"
							+ File.separator + GetNewJoobo.fileName + File.separator
							+ "img" + File.separator + "menu2" + File.separator + "menu6.jpg");
			title = menuLabel6;
		
			
		} else if (animation == menu7Anim) {
			
			intent = new Intent(getActivity(), ImageViewZoom.class);
			intent.putExtra("path", Environment.getExternalStorageDirectory().getAbsolutePath()
							+ File.separator + "Android" + File.separator
							+ "data" + File.separator + "com.jalsarix.knoc"
							+ File.separator + GetNewJoobo.fileName + File.separator
							+ "img" + File.separator + "menu2" + File.separator + "menu7.jpg");
			title = menuLabel7;
			
		} else if (animation == staffAnim) {
		
			// The staff and push screens get no extras, so they return before the shared putExtra
			// below.
			intent = new Intent(getActivity(), StaffList2.class);
			startActivity(intent);
			return;
			
		} else if (animation == pushAnim) {
			
			intent = new Intent(getActivity(), Frontpush.class);
			startActivity(intent);
			return;
			
		
		} else {
			return;
		}

		// Reached only by the seven image branches, each of which has set intent and title.
		intent.putExtra("name",title);
		startActivity(intent);
		
	}

	/**
	 * Repeat and start events need no action; only the end of an animation triggers navigation.
	 */
	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}

}

/*
 * Hosts five tabs, each running ShowTest with the tab's label as its name extra, and opens on the
 * tab index passed in the launching intent. onCreate installs a change listener that recolors the
 * tab titles, adds the tabs, sizes and colors their indicators, then selects the starting tab.
 * Back closes the activity.
 */
package com.jalsarix.knoc;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TabHost;
import android.widget.TextView;

import android.support.v4.content.ContextCompat;

public class MainTabActivity extends TabActivity {

	int selectedTab;
	
	/**
	 * Back ends this activity directly.
	 */
	@Override
	public void onBackPressed() {
		this.finish();
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tabhost_main);
		
		Bundle b = getIntent().getExtras();
		
		
		SharedPreferences pref = getSharedPreferences("PREF", Context.MODE_PRIVATE);
		pref.getString("initial", "nil");

		// The launching intent must carry a "tabNum" string extra holding an integer; a missing
		// bundle or non-numeric text throws here. The value 10 is mapped to the first tab, e.g.
		// "10" becomes 0 while "3" stays 3.
		selectedTab = Integer.parseInt(b.getString("tabNum"));
		
		if(selectedTab == 10){
			selectedTab = 0;
		}
		
		
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		// Installed before the tab switches below so the recoloring covers the final selection.
		// Each change paints every title #ffffff, then the current title #ffc107.
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
				
						@Override
						public void onTabChanged(String tabId) {
				
							for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
								((TextView) tabHost.getTabWidget()
										.getChildAt(i)
										.findViewById(android.R.id.title))
										.setTextColor(Color.parseColor("#ffffff"));
							}

							((TextView) tabHost.getCurrentTabView()
									.findViewById(android.R.id.title))
									.setTextColor(Color.parseColor("#ffc107"));

						}
					});
			
			// Each tab passes number "1", mp49 "0" and its own label as name to ShowTest.
			tabHost.addTab(tabHost
					.newTabSpec("tab1")
					.setIndicator("설교앱북",
							ContextCompat.getDrawable(this, R.drawable.ico01sss))
					.setContent(new Intent(this, ShowTest.class).putExtra("number", "1").putExtra("mp49", "0").putExtra("name", "설교앱북")));
			
			// The title view is fetched right after each addTab, so child index i is the tab just
			// added. tabTitle is reused for each tab.
			tabTitle = (TextView) tabHost
					.getTabWidget().getChildAt(0)
					.findViewById(android.R.id.title);
			tabTitle.setTextSize(12);
			
			tabHost.addTab(tabHost
					.newTabSpec("tab2")
					.setIndicator("설교동영상",
							ContextCompat.getDrawable(this, R.drawable.ico02sss))
					.setContent(new Intent(this, ShowTest.class).putExtra("number", "1").putExtra("mp49", "0").putExtra("name", "설교동영상")));
			
			tabTitle= (TextView) tabHost
					.getTabWidget().getChildAt(1)
					.findViewById(android.R.id.title);
			tabTitle.setTextSize(12);
			
			tabHost.addTab(tabHost
					.newTabSpec("tab3")
					.setIndicator("설교퀴즈",
							ContextCompat.getDrawable(this, R.drawable.ico03sss))
					.setContent(new Intent(this, ShowTest.class).putExtra("number", "1").putExtra("mp49", "0").putExtra("name", "설교퀴즈")));
			
			tabTitle = (TextView) tabHost
					.getTabWidget().getChildAt(2)
					.findViewById(android.R.id.title);
			tabTitle.setTextSize(12);
			
			tabHost.addTab(tabHost
					.newTabSpec("tab4")
					.setIndicator("요약설교",
							ContextCompat.getDrawable(this, R.drawable.ico04sss))
					.setContent(new Intent(this, ShowTest.class).putExtra("number", "1").putExtra("mp49", "0").putExtra("name", "요약설교")));
			
			tabTitle=(TextView) tabHost
					.getTabWidget().getChildAt(3)
					.findViewById(android.R.id.title);
			tabTitle.setTextSize(12);
			
			tabHost.addTab(tabHost
					.newTabSpec("tab5")
					.setIndicator("교회소개",
							ContextCompat.getDrawable(this, R.drawable.ico05sss)
							)
					.setContent(new Intent(this, ShowTest.class).putExtra("number", "1").putExtra("mp49", "0").putExtra("name", "교회소개")));
			
			tabTitle = (TextView) tabHost
					.getTabWidget().getChildAt(4)
					.findViewById(android.R.id.title);
			tabTitle.setTextSize(12);
			
			// Each indicator is 60 dp tall, converted to pixels by screen density, e.g. density
			// 3.0 gives 180 px.
			tabHost.getTabWidget().getChildAt(0).getLayoutParams().height = (int) (60 * getResources()
					.getDisplayMetrics().density);

			tabHost.getTabWidget().getChildAt(1).getLayoutParams().height = (int) (60 * getResources()
					.getDisplayMetrics().density);

			tabHost.getTabWidget().getChildAt(2).getLayoutParams().height = (int) (60 * getResources()
					.getDisplayMetrics().density);

			tabHost.getTabWidget().getChildAt(3).getLayoutParams().height = (int) (60 * getResources()
					.getDisplayMetrics().density);

			tabHost.getTabWidget().getChildAt(4).getLayoutParams().height = (int) (60 * getResources()
					.getDisplayMetrics().density);

			tabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#22252c"));
			tabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#22252c"));
			tabHost.getTabWidget().getChildAt(2).setBackgroundColor(Color.parseColor("#22252c"));
			tabHost.getTabWidget().getChildAt(3).setBackgroundColor(Color.parseColor("#22252c"));
			tabHost.getTabWidget().getChildAt(4).setBackgroundColor(Color.parseColor("#22252c"));
			
			
			// Hides the strip line under the tab row.
			tabHost.getTabWidget().setStripEnabled(false);

			// TabHost ignores a switch to the tab already shown. Moving to tab 1 first makes the
			// switch to selectedTab fire the listener when selectedTab is 0; when it is 1, the
			// first call has already fired it.
			tabHost.setCurrentTab(1);
			tabHost.setCurrentTab(selectedTab);
		
	}

	/**
	 * Read by the tab-change listener, so tabHost must be assigned before any tab switch happens.
	 */
	public TextView tabTitle = null;
	public TabHost tabHost = null;

}

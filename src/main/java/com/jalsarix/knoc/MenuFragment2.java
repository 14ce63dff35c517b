/*
 * Builds a list menu whose rows depend on which marker files exist in the external-storage menu1
 * folder, and opens a screen for a row only after that row's animation finishes. onCreateView
 * works out the folder path, loads one Animation per action with this fragment as the listener,
 * builds the MenuItem2 list and hands it to MenuAdapter. A click looks up the clicked row's title
 * and starts the matching Animation on the row view. onAnimationEnd then picks the action by which
 * Animation instance ended. The Animation fields are the state shared between the click listener
 * and onAnimationEnd, so they must be loaded and given their listener before any click arrives.
 */
package com.jalsarix.knoc;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class MenuFragment2 extends android.support.v4.app.Fragment implements AnimationListener{

	/**
	 * Folder holding the marker files that decide which rows are shown; it is set only when
	 * external storage is mounted.
	 */
	String basePath;
	/**
	 * Rows in display order. The same list object is passed to MenuAdapter, so a change made here
	 * shows up in the adapter.
	 */
	ArrayList<MenuItem2> items;

	/**
	 * Marker files inside basePath. Only their existence is checked, and each one that exists adds
	 * one row in onCreateView.
	 */
	File videoFile;
	File bookFile;
	File sermonAppFile;
	File quizFile;
	File textFile;
	File columnFile;

	MenuAdapter adapter;
	ListView listView;

	/**
	 * One Animation per action. onAnimationEnd tells the actions apart by object identity, and
	 * each loadAnimation call inflates a new object. Two fields loaded from the same resource,
	 * such as sermonAnim and quizAnim, therefore still lead to different screens.
	 */
	Animation sermonAnim;
	Animation bookAnim;
	Animation appAnim;
	Animation quizAnim;
	Animation sermonTextAnim;
	Animation columnAnim;
	Animation churchNoticeAnim;
	Animation timetableAnim;
	Animation carTimeAnim;
	Animation phoneAnim;
	Animation mapAnim;
	Animation lovingRoomAnim;



	/**
	 * Adds nothing to the base lifecycle step.
	 */
	@Override
	public void onResume() {
		super.onResume();
	}	

	/**
	 * Runs each time the view is created: it resolves the paths, prepares the animations and
	 * builds the rows, then returns the inflated layout holding the list.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dashlist1, null);

		// Only when storage is mounted is basePath filled. The path is
		// Android/data/com.jalsarix.knoc, then the GetNewJoobo.fileName folder, then img/menu1,
		// all under the external storage root.
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{	
			basePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android"+ File.separator + "data" + File.separator + "com.jalsarix.knoc" + File.separator + GetNewJoobo.fileName + File.separator + "img" + File.separator + "menu1";
		}	

		// The file names are fixed; if a file with one of these names is absent from the folder,
		// its row is not shown.
		videoFile = new File(basePath + "/svideo.txt");
		bookFile = new File(basePath + "/sbook.txt");
		sermonAppFile = new File(basePath + "/sermonapp.txt");
		quizFile = new File(basePath + "/quiz.txt");
		textFile = new File(basePath + "/stext.txt");
		columnFile = new File(basePath + "/column.txt");

		// The resource chosen only changes how the row moves before its screen opens; the action
		// itself is picked by which field holds the object.
		sermonAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_translate);
		bookAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_translate2);
		appAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.scale);
		quizAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_translate);
		sermonTextAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.incorrect_shake);
		columnAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
		churchNoticeAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.incorrect_shake);
		timetableAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
		carTimeAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_translate);
		phoneAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_translate2);
		mapAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
		lovingRoomAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.scale);

		// Registering this fragment is what makes onAnimationEnd run; an animation without it
		// would play but open nothing.
		sermonAnim.setAnimationListener(this);
		bookAnim.setAnimationListener(this);
		appAnim.setAnimationListener(this);
		quizAnim.setAnimationListener(this);
		sermonTextAnim.setAnimationListener(this);
		columnAnim.setAnimationListener(this);
		churchNoticeAnim.setAnimationListener(this);
		timetableAnim.setAnimationListener(this);
		carTimeAnim.setAnimationListener(this);
		phoneAnim.setAnimationListener(this);
		mapAnim.setAnimationListener(this);
		lovingRoomAnim.setAnimationListener(this);

		// listView must be assigned before the adapter is attached, because MenuAdapter.getView
		// installs the click listener on this field.
		listView = (ListView) view.findViewById(R.id.listView);

		// Rows are appended in a fixed order, so a row's position depends on how many marker files
		// before it exist. For example, with only sbook.txt and quiz.txt present, the book row is
		// at 0, the quiz row at 1, the fixed row at 2 and the blank row at 3.
		items = new ArrayList<MenuItem2>();

		// Each bitmap is decoded from resources right away and kept in its MenuItem2 for the life
		// of the list.
		if(videoFile.exists()){
			items.add(new MenuItem2(BitmapFactory.decodeResource(getResources(),R.drawable.p001),"금주설교","주일 영상 설교입니다."));
		}
		if(bookFile.exists()){
			items.add(new MenuItem2(BitmapFactory.decodeResource(getResources(),R.drawable.p002),"설교전문","주일 설교 전자책입니다. 책처럼 한장씩 넘기면서 보실 수 있습니다."));
		}
		if(sermonAppFile.exists()){
			items.add(new MenuItem2(BitmapFactory.decodeResource(getResources(),R.drawable.p003),"설교앱","담임목사님의 전자책설교와 영상설교를 모아 놓은 설교앱입니다."));
		}
		if(quizFile.exists()){
			items.add(new MenuItem2(BitmapFactory.decodeResource(getResources(),R.drawable.p004),"설교퀴즈","지난주일 설교 퀴즈입니다."));
		}
		if(textFile.exists()){
			items.add(new MenuItem2(BitmapFactory.decodeResource(getResources(),R.drawable.p005),"설교텍스트","텍스트방식의 설교전문입니다."));
		}
		if(columnFile.exists()){
			items.add(new MenuItem2(BitmapFactory.decodeResource(getResources(),R.drawable.p006),"신앙칼럼","목사님의 신앙칼럼입니다."));
		}

		// These two rows are added on every run. The last one has an empty title, which matches no
		// branch in the click listener, so tapping it starts no animation.
		items.add(new MenuItem2(BitmapFactory.decodeResource(getResources(),R.drawable.p007),"사랑방교재","사랑방 교재입니다."));
		items.add(new MenuItem2(BitmapFactory.decodeResource(getResources(),R.drawable.p000),"",""));

		// The adapter keeps a reference to items rather than its own list, so both sides see the
		// same rows.
		adapter = new MenuAdapter(getActivity(), R.layout.dash_list_item, items);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		listView.setAdapter(adapter);	

		return view;
	}

	/**
	 * Reports whether a package is installed by asking PackageManager for its info. The lookup
	 * throws NameNotFoundException for an unknown name, and that exception becomes false.
	 */
	private boolean isPackageInstalled(String packagename, PackageManager packageManager) {
		try {
			packageManager.getPackageInfo(packagename, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	} 


	/**
	 * Binds each MenuItem2 to a row inflated from layoutId and, while binding, installs the list's
	 * click listener.
	 */
	class MenuAdapter extends BaseAdapter{

		ArrayList<MenuItem2> items;
		Context context;
		int layoutId;
		LayoutInflater inflater;

		/**
		 * The inflater is fetched from the given context once, so every row is inflated with the
		 * same instance.
		 */
		MenuAdapter(Context context, int layoutId, ArrayList<MenuItem2> items){
			this.context = context;
			this.layoutId = layoutId;
			this.items = items;
			inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}


		/**
		 * The count follows the shared items list directly, so it matches however many rows
		 * onCreateView added.
		 */
		@Override
		public int getCount() {
			return items.size();
		}

		/**
		 * Returns the row's title string rather than the MenuItem2 itself.
		 */
		@Override
		public String getItem(int position) {
			return items.get(position).title;
		}

		/**
		 * The id is just the position, so an item's id shifts when rows before it are absent.
		 */
		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses convertView when the list passes one, so every field of the row is set again
		 * here; a field left out would keep a recycled row's old value.
		 */
		@Override
		public View getView(final int position, View convertView, final ViewGroup parent) {
			if(convertView == null){
				convertView=inflater.inflate(layoutId,parent, false);
			}

			// The image, title and description go into the views with ids left_image, name_tv and
			// phone_tv in the dash_list_item layout that the caller passed in as layoutId.
			ImageView leftImageView = (ImageView) convertView.findViewById(R.id.left_image); 
			leftImageView.setImageBitmap(items.get(position).image);
			TextView nameTextView = (TextView) convertView.findViewById(R.id.name_tv);
			nameTextView.setText(items.get(position).title);
			TextView phoneTextView = (TextView) convertView.findViewById(R.id.phone_tv);
			phoneTextView.setText(items.get(position).description);


			// The clicked row plays the animation for its title; the screen opens when it ends.
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{

				// This position parameter is the clicked row's and hides getView's own position,
				// so the lookup uses the row that was tapped, not the one last bound. The list
				// holds one click listener, so each getView call replaces it with an equivalent
				// one.
				@Override
				public void onItemClick(AdapterView<?> a, View v, int position, long id) {

					// Each block for positions 0 to 11 runs the same title lookup, so the chosen
					// animation depends only on the clicked row's title.
					if(position == 0){
						// == compares references. It matches because the titles were set from the
						// same string literals, which Java interns. A title built at runtime, for
						// example one read from a file, would match no branch, and the click would
						// do nothing.
						if(items.get(position).title=="금주설교"){
							// v is the clicked row's view, so the movement plays on that row
							// alone.
							v.startAnimation(sermonAnim);
						}else if(items.get(position).title=="설교전문"){
							v.startAnimation(bookAnim);
						}else if(items.get(position).title=="설교앱"){
							v.startAnimation(appAnim);
						}else if(items.get(position).title=="설교퀴즈"){
							v.startAnimation(quizAnim);
						}else if(items.get(position).title=="설교텍스트"){
							v.startAnimation(sermonTextAnim);
						}else if(items.get(position).title=="신앙칼럼"){
							v.startAnimation(columnAnim);
						}else if(items.get(position).title=="교회안내"){
							v.startAnimation(churchNoticeAnim);
						}else if(items.get(position).title=="예배시간표"){
							v.startAnimation(timetableAnim);
						}else if(items.get(position).title=="차량시간표"){
							v.startAnimation(carTimeAnim);
						}else if(items.get(position).title=="교회전화"){
							v.startAnimation(phoneAnim);
						}else if(items.get(position).title=="교회위치"){
							v.startAnimation(mapAnim);
						}else if(items.get(position).title=="사랑방교재"){
							v.startAnimation(lovingRoomAnim);
						}
					}
					if(position == 1){
						if(items.get(position).title=="금주설교"){
							v.startAnimation(sermonAnim);
						}else if(items.get(position).title=="설교전문"){
							v.startAnimation(bookAnim);
						}else if(items.get(position).title=="설교앱"){
							v.startAnimation(appAnim);
						}else if(items.get(position).title=="설교퀴즈"){
							v.startAnimation(quizAnim);
						}else if(items.get(position).title=="설교텍스트"){
							v.startAnimation(sermonTextAnim);
						}else if(items.get(position).title=="신앙칼럼"){
							v.startAnimation(columnAnim);
						}else if(items.get(position).title=="교회안내"){
							v.startAnimation(churchNoticeAnim);
						}else if(items.get(position).title=="예배시간표"){
							v.startAnimation(timetableAnim);
						}else if(items.get(position).title=="차량시간표"){
							v.startAnimation(carTimeAnim);
						}else if(items.get(position).title=="교회전화"){
							v.startAnimation(phoneAnim);
						}else if(items.get(position).title=="교회위치"){
							v.startAnimation(mapAnim);
						}else if(items.get(position).title=="사랑방교재"){
							v.startAnimation(lovingRoomAnim);
						}
					}
					if(position == 2){
						if(items.get(position).title=="금주설교"){
							v.startAnimation(sermonAnim);
						}else if(items.get(position).title=="설교전문"){
							v.startAnimation(bookAnim);
						}else if(items.get(position).title=="설교앱"){
							v.startAnimation(appAnim);
						}else if(items.get(position).title=="설교퀴즈"){
							v.startAnimation(quizAnim);
						}else if(items.get(position).title=="설교텍스트"){
							v.startAnimation(sermonTextAnim);
						}else if(items.get(position).title=="신앙칼럼"){
							v.startAnimation(columnAnim);
						}else if(items.get(position).title=="교회안내"){
							v.startAnimation(churchNoticeAnim);
						}else if(items.get(position).title=="예배시간표"){
							v.startAnimation(timetableAnim);
						}else if(items.get(position).title=="차량시간표"){
							v.startAnimation(carTimeAnim);
						}else if(items.get(position).title=="교회전화"){
							v.startAnimation(phoneAnim);
						}else if(items.get(position).title=="교회위치"){
							v.startAnimation(mapAnim);
						}else if(items.get(position).title=="사랑방교재"){
							v.startAnimation(lovingRoomAnim);
						}
					}
					if(position == 3){
						if(items.get(position).title=="금주설교"){
							v.startAnimation(sermonAnim);
						}else if(items.get(position).title=="설교전문"){
							v.startAnimation(bookAnim);
						}else if(items.get(position).title=="설교앱"){
							v.startAnimation(appAnim);
						}else if(items.get(position).title=="설교퀴즈"){
							v.startAnimation(quizAnim);
						}else if(items.get(position).title=="설교텍스트"){
							v.startAnimation(sermonTextAnim);
						}else if(items.get(position).title=="신앙칼럼"){
							v.startAnimation(columnAnim);
						}else if(items.get(position).title=="교회안내"){
							v.startAnimation(churchNoticeAnim);
						}else if(items.get(position).title=="예배시간표"){
							v.startAnimation(timetableAnim);
						}else if(items.get(position).title=="차량시간표"){
							v.startAnimation(carTimeAnim);
						}else if(items.get(position).title=="교회전화"){
							v.startAnimation(phoneAnim);
						}else if(items.get(position).title=="교회위치"){
							v.startAnimation(mapAnim);
						}else if(items.get(position).title=="사랑방교재"){
							v.startAnimation(lovingRoomAnim);
						}												
					}
					if(position == 4){
						if(items.get(position).title=="금주설교"){
							v.startAnimation(sermonAnim);
						}else if(items.get(position).title=="설교전문"){
							v.startAnimation(bookAnim);
						}else if(items.get(position).title=="설교앱"){
							v.startAnimation(appAnim);
						}else if(items.get(position).title=="설교퀴즈"){
							v.startAnimation(quizAnim);
						}else if(items.get(position).title=="설교텍스트"){
							v.startAnimation(sermonTextAnim);
						}else if(items.get(position).title=="신앙칼럼"){
							v.startAnimation(columnAnim);
						}else if(items.get(position).title=="교회안내"){
							v.startAnimation(churchNoticeAnim);
						}else if(items.get(position).title=="예배시간표"){
							v.startAnimation(timetableAnim);
						}else if(items.get(position).title=="차량시간표"){
							v.startAnimation(carTimeAnim);
						}else if(items.get(position).title=="교회전화"){
							v.startAnimation(phoneAnim);
						}else if(items.get(position).title=="교회위치"){
							v.startAnimation(mapAnim);
						}else if(items.get(position).title=="사랑방교재"){
							v.startAnimation(lovingRoomAnim);
						}	
					} 
					if(position == 5){
						if(items.get(position).title=="금주설교"){
							v.startAnimation(sermonAnim);
						}else if(items.get(position).title=="설교전문"){
							v.startAnimation(bookAnim);
						}else if(items.get(position).title=="설교앱"){
							v.startAnimation(appAnim);
						}else if(items.get(position).title=="설교퀴즈"){
							v.startAnimation(quizAnim);
						}else if(items.get(position).title=="설교텍스트"){
							v.startAnimation(sermonTextAnim);
						}else if(items.get(position).title=="신앙칼럼"){
							v.startAnimation(columnAnim);
						}else if(items.get(position).title=="교회안내"){
							v.startAnimation(churchNoticeAnim);
						}else if(items.get(position).title=="예배시간표"){
							v.startAnimation(timetableAnim);
						}else if(items.get(position).title=="차량시간표"){
							v.startAnimation(carTimeAnim);
						}else if(items.get(position).title=="교회전화"){
							v.startAnimation(phoneAnim);
						}else if(items.get(position).title=="교회위치"){
							v.startAnimation(mapAnim);
						}else if(items.get(position).title=="사랑방교재"){
							v.startAnimation(lovingRoomAnim);
						}	
					}
					if(position == 6){
						if(items.get(position).title=="금주설교"){
							v.startAnimation(sermonAnim);
						}else if(items.get(position).title=="설교전문"){
							v.startAnimation(bookAnim);
						}else if(items.get(position).title=="설교앱"){
							v.startAnimation(appAnim);
						}else if(items.get(position).title=="설교퀴즈"){
							v.startAnimation(quizAnim);
						}else if(items.get(position).title=="설교텍스트"){
							v.startAnimation(sermonTextAnim);
						}else if(items.get(position).title=="신앙칼럼"){
							v.startAnimation(columnAnim);
						}else if(items.get(position).title=="교회안내"){
							v.startAnimation(churchNoticeAnim);
						}else if(items.get(position).title=="예배시간표"){
							v.startAnimation(timetableAnim);
						}else if(items.get(position).title=="차량시간표"){
							v.startAnimation(carTimeAnim);
						}else if(items.get(position).title=="교회전화"){
							v.startAnimation(phoneAnim);
						}else if(items.get(position).title=="교회위치"){
							v.startAnimation(mapAnim);
						}else if(items.get(position).title=="사랑방교재"){
							v.startAnimation(lovingRoomAnim);
						}	
					}
					if(position == 7){
						if(items.get(position).title=="금주설교"){
							v.startAnimation(sermonAnim);
						}else if(items.get(position).title=="설교전문"){
							v.startAnimation(bookAnim);
						}else if(items.get(position).title=="설교앱"){
							v.startAnimation(appAnim);
						}else if(items.get(position).title=="설교퀴즈"){
							v.startAnimation(quizAnim);
						}else if(items.get(position).title=="설교텍스트"){
							v.startAnimation(sermonTextAnim);
						}else if(items.get(position).title=="신앙칼럼"){
							v.startAnimation(columnAnim);
						}else if(items.get(position).title=="교회안내"){
							v.startAnimation(churchNoticeAnim);
						}else if(items.get(position).title=="예배시간표"){
							v.startAnimation(timetableAnim);
						}else if(items.get(position).title=="차량시간표"){
							v.startAnimation(carTimeAnim);
						}else if(items.get(position).title=="교회전화"){
							v.startAnimation(phoneAnim);
						}else if(items.get(position).title=="교회위치"){
							v.startAnimation(mapAnim);
						}else if(items.get(position).title=="사랑방교재"){
							v.startAnimation(lovingRoomAnim);
						}		
					}
					if(position == 8){
						if(items.get(position).title=="금주설교"){
							v.startAnimation(sermonAnim);
						}else if(items.get(position).title=="설교전문"){
							v.startAnimation(bookAnim);
						}else if(items.get(position).title=="설교앱"){
							v.startAnimation(appAnim);
						}else if(items.get(position).title=="설교퀴즈"){
							v.startAnimation(quizAnim);
						}else if(items.get(position).title=="설교텍스트"){
							v.startAnimation(sermonTextAnim);
						}else if(items.get(position).title=="신앙칼럼"){
							v.startAnimation(columnAnim);
						}else if(items.get(position).title=="교회안내"){
							v.startAnimation(churchNoticeAnim);
						}else if(items.get(position).title=="예배시간표"){
							v.startAnimation(timetableAnim);
						}else if(items.get(position).title=="차량시간표"){
							v.startAnimation(carTimeAnim);
						}else if(items.get(position).title=="교회전화"){
							v.startAnimation(phoneAnim);
						}else if(items.get(position).title=="교회위치"){
							v.startAnimation(mapAnim);
						}else if(items.get(position).title=="사랑방교재"){
							v.startAnimation(lovingRoomAnim);
						}		
					}
					if(position == 9){
						if(items.get(position).title=="금주설교"){
							v.startAnimation(sermonAnim);
						}else if(items.get(position).title=="설교전문"){
							v.startAnimation(bookAnim);
						}else if(items.get(position).title=="설교앱"){
							v.startAnimation(appAnim);
						}else if(items.get(position).title=="설교퀴즈"){
							v.startAnimation(quizAnim);
						}else if(items.get(position).title=="설교텍스트"){
							v.startAnimation(sermonTextAnim);
						}else if(items.get(position).title=="신앙칼럼"){
							v.startAnimation(columnAnim);
						}else if(items.get(position).title=="교회안내"){
							v.startAnimation(churchNoticeAnim);
						}else if(items.get(position).title=="예배시간표"){
							v.startAnimation(timetableAnim);
						}else if(items.get(position).title=="차량시간표"){
							v.startAnimation(carTimeAnim);
						}else if(items.get(position).title=="교회전화"){
							v.startAnimation(phoneAnim);
						}else if(items.get(position).title=="교회위치"){
							v.startAnimation(mapAnim);
						}else if(items.get(position).title=="사랑방교재"){
							v.startAnimation(lovingRoomAnim);
						}	
					}
					if(position == 10){
						if(items.get(position).title=="금주설교"){
							v.startAnimation(sermonAnim);
						}else if(items.get(position).title=="설교전문"){
							v.startAnimation(bookAnim);
						}else if(items.get(position).title=="설교앱"){
							v.startAnimation(appAnim);
						}else if(items.get(position).title=="설교퀴즈"){
							v.startAnimation(quizAnim);
						}else if(items.get(position).title=="설교텍스트"){
							v.startAnimation(sermonTextAnim);
						}else if(items.get(position).title=="신앙칼럼"){
							v.startAnimation(columnAnim);
						}else if(items.get(position).title=="교회안내"){
							v.startAnimation(churchNoticeAnim);
						}else if(items.get(position).title=="예배시간표"){
							v.startAnimation(timetableAnim);
						}else if(items.get(position).title=="차량시간표"){
							v.startAnimation(carTimeAnim);
						}else if(items.get(position).title=="교회전화"){
							v.startAnimation(phoneAnim);
						}else if(items.get(position).title=="교회위치"){
							v.startAnimation(mapAnim);
						}else if(items.get(position).title=="사랑방교재"){
							v.startAnimation(lovingRoomAnim);
						}
					}
					if(position == 11){
						if(items.get(position).title=="금주설교"){
							v.startAnimation(sermonAnim);
						}else if(items.get(position).title=="설교전문"){
							v.startAnimation(bookAnim);
						}else if(items.get(position).title=="설교앱"){
							v.startAnimation(appAnim);
						}else if(items.get(position).title=="설교퀴즈"){
							v.startAnimation(quizAnim);
						}else if(items.get(position).title=="설교텍스트"){
							v.startAnimation(sermonTextAnim);
						}else if(items.get(position).title=="신앙칼럼"){
							v.startAnimation(columnAnim);
						}else if(items.get(position).title=="교회안내"){
							v.startAnimation(churchNoticeAnim);
						}else if(items.get(position).title=="예배시간표"){
							v.startAnimation(timetableAnim);
						}else if(items.get(position).title=="차량시간표"){
							v.startAnimation(carTimeAnim);
						}else if(items.get(position).title=="교회전화"){
							v.startAnimation(phoneAnim);
						}else if(items.get(position).title=="교회위치"){
							v.startAnimation(mapAnim);
						}else if(items.get(position).title=="사랑방교재"){
							v.startAnimation(lovingRoomAnim);
						}
					}
				}

			});		
			// The same row view goes back to the list whether it was freshly inflated or recycled.
			return convertView;
		}

	}

	/**
	 * Plain holder for one row: the bitmap decoded in onCreateView plus the title and description
	 * text. The title also serves as the key for the click lookup.
	 */
	class MenuItem2{
		Bitmap image;
		String title;
		String description;

		MenuItem2(Bitmap image, String title, String description){
			this.image = image;
			this.title = title;
			this.description = description;
		}
	}


	/**
	 * Adds nothing beyond the base implementation; all setup happens in onCreateView.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * Required by AnimationListener; nothing happens when an animation begins.
	 */
	@Override
	public void onAnimationStart(Animation animation) {

	}

	/**
	 * Chooses the screen by comparing the finished Animation with each field. The checks are
	 * separate ifs, but the twelve fields hold twelve distinct instances, so at most one branch
	 * runs.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		if (animation == sermonAnim) {
			// If the file cannot be opened or read, the IOException is caught and no screen opens.
			try{ 
				// The video name is read from video/1.txt under the same data folder. The lines
				// are joined with no separator, a byte-order mark character is removed and outer
				// whitespace is trimmed. For example, a first line of the mark followed by " abc"
				// and a second line of "def " give the extra "abcdef".
				String path_sermon = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android" + File.separator + "data" + File.separator + "com.jalsarix.knoc" + File.separator + GetNewJoobo.fileName + File.separator + "video" + File.separator + "1.txt";
				FileInputStream fis = new FileInputStream (path_sermon);
				BufferedReader reader2 = new BufferedReader(new InputStreamReader(fis));
				String line2 = null;
				String page = ""; 
				while((line2 = reader2.readLine()) != null){
					page = page + line2;
				}
				line2 = page;
				line2 = line2.replace("\uFEFF", "");
				String vname_sermon = line2.trim();

				Intent intent=new Intent(getActivity(),NewYoutubeActivity.class);
				intent.putExtra("videofilename", vname_sermon);
				// setPackage keeps the intent inside this app's own package.
				intent.setPackage(getActivity().getPackageName());
				startActivity(intent);
			} catch (IOException e) {
			}
		}
		// The book screen receives one string extra, mp_50, set to sermon.
		if (animation == bookAnim) {
			Intent intent = new Intent(getActivity(), CurlActivity_Orgbook12.class);
			intent.putExtra("mp_50", "sermon");
			startActivity(intent);
		}
		// Launches the installed app through its launcher intent. Otherwise it opens the app's
		// store page, first through the market URI. If no activity handles that scheme and
		// ActivityNotFoundException is thrown, it uses the web store address instead.
		if (animation == appAnim) {
			if (isPackageInstalled("com.example.sermonapp", getContext().getPackageManager())) {

				Intent launchIntent = getActivity().getPackageManager().getLaunchIntentForPackage("com.example.sermonapp");
				startActivity(launchIntent);
			} else {
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
							+ "com.example.sermonapp")));
				} catch (ActivityNotFoundException anfe) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse("http://play.google.com/store/apps/details?id="
									+ "com.example.sermonapp")));
				}
			}
		}
		// Before the quiz opens, files 0.aaa through 20.aaa in the quiz folder are removed. The
		// bound is inclusive, so 21 names are checked, and names with no file are skipped.
		if (animation == quizAnim) {
			String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android" + File.separator + "data" + File.separator + "com.jalsarix.knoc" + File.separator + GetNewJoobo.fileName + File.separator + "quiz";
			for(int i = 0; i <= 20; i++){
				File file = new File(path + "/" + i + ".aaa");
				if (file.exists()) file.delete();
			}
			// ShowTest2 receives fixed string extras: number 1, mp49 0, and the row title as name.
			Intent intent = new Intent(getActivity(), ShowTest2.class);
			intent.putExtra("number", "1");
			intent.putExtra("mp49", "0");
			intent.putExtra("name", "설교퀴즈");
			startActivity(intent);
		} 
		// Text_sermon and Text open with no extras, so they find their content themselves.
		if (animation == sermonTextAnim) {
			Intent intent = new Intent(getActivity(), Text_sermon.class);
			startActivity(intent);
		} 
		if (animation == columnAnim) {
			Intent intent = new Intent(getActivity(), Text.class);
			startActivity(intent);
		} 
		// The ImageViewZoom branches differ only in the image path and the title extra.
		// church.jpg, time.jpg, car.jpg and map.jpg sit in the image folder under the same data
		// folder.
		if (animation == churchNoticeAnim) {
			Intent intent = new Intent(getActivity(), ImageViewZoom.class);
			intent.putExtra("path", Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android" + File.separator + "data" + File.separator + "com.jalsarix.knoc" + File.separator + GetNewJoobo.fileName + File.separator + "image" + File.separator + "church.jpg");
			intent.putExtra("name", "교회 안내");
			startActivity(intent);
		} 
		if (animation == timetableAnim) {
			Intent intent = new Intent(getActivity(), ImageViewZoom.class);
			intent.putExtra("path", Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android" + File.separator + "data" + File.separator + "com.jalsarix.knoc" + File.separator + GetNewJoobo.fileName + File.separator + "image" + File.separator + "time.jpg");
			intent.putExtra("name", "예배시간 안내");
			startActivity(intent);
		} 
		if (animation == carTimeAnim) {
			Intent intent = new Intent(getActivity(), ImageViewZoom.class);
			intent.putExtra("path", Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android" + File.separator + "data" + File.separator + "com.jalsarix.knoc" + File.separator + GetNewJoobo.fileName + File.separator + "image" + File.separator + "car.jpg");
			intent.putExtra("name", "차량시간 안내");
			startActivity(intent);
		} 
		// Opens StaffList2 with no extras.
		if (animation == phoneAnim) {
			Intent intent = new Intent(getActivity(), StaffList2.class);
			startActivity(intent);
		} 
		if (animation == mapAnim) {
			Intent intent = new Intent(getActivity(), ImageViewZoom.class);
			intent.putExtra("path", Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android" + File.separator + "data" + File.separator + "com.jalsarix.knoc" + File.separator + GetNewJoobo.fileName + File.separator + "image" + File.separator + "map.jpg");
			intent.putExtra("name", "교회위치 안내");
			startActivity(intent);
		} 
		// This image is menu8.jpg in img/menu2, beside the menu1 folder that holds the marker
		// files.
		if (animation == lovingRoomAnim) {
			Intent intent = new Intent(getActivity(), ImageViewZoom.class);	
			intent.putExtra("path", Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android" + File.separator + "data" + File.separator + "com.jalsarix.knoc" + File.separator + GetNewJoobo.fileName + File.separator + "img"+ File.separator + "menu2"+ File.separator + "menu8.jpg");
			intent.putExtra("name", "사랑방교재");
			startActivity(intent);
		}
	}

	/**
	 * Required by AnimationListener; a repeat needs no handling.
	 */
	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}

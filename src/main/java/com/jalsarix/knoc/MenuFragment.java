/*
 * Builds a menu screen with a header image sized to the display height above a six-row list of
 * icons and titles. onCreateView loads one Animation object per destination, registers this
 * fragment as the listener for each, and fills the shared items list that ItemAdapter renders. A
 * row click starts the matching animation on that row's view. onAnimationEnd then finds which
 * Animation object finished and opens a browser view or one of the app's activities. The
 * animations must be loaded in onCreateView before any click arrives, because the click handler
 * and onAnimationEnd both read the same fields.
 */
package com.jalsarix.knoc;

import android.support.v4.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

/**
 * Implementing AnimationListener lets every menu animation report back here, so navigation waits
 * until the tapped row has finished animating.
 */
public class MenuFragment extends Fragment implements Animation.AnimationListener {
	ListView listView;
	/**
	 * Rows in display order; the index of each entry is the list position that the click handler
	 * maps to an animation.
	 */
	ArrayList<MenuItem2> items;
	ItemAdapter adapter;
	/**
	 * Every animation is its own instance, even when two load the same resource, because
	 * onAnimationEnd tells them apart by reference; for example freeBoardAnim and eventBoardAnim
	 * both load alpha_translate but lead to different screens.
	 */
	Animation freeBoardAnim;
	Animation secretAnim;
	Animation secret2Anim;
	Animation eventBoardAnim;
	Animation complimentAnim;
	Animation surveyAnim;
	Animation voteAnim;
	Animation noticeAnim;
	Animation scheduleAnim;
	Animation carAnim;
	Animation staffAnim;
	Animation mapAnim;

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.image22, null);
		ImageView iv = (ImageView) view.findViewById(R.id.img);
		ViewGroup.LayoutParams p = iv.getLayoutParams();
		// header image takes 35% of the screen height
		double a = getResources().getDisplayMetrics().heightPixels;
		// For a display 1920 pixels tall, 1920 * 0.35 gives 672.0, which the cast below truncates
		// to a height of 672.
		a = a * 0.35;
		p.height = (int) a;
		iv.setLayoutParams(p);
		// Animations are reloaded on every view creation, so the fields always point at instances
		// whose listener is this fragment.
		freeBoardAnim = AnimationUtils.loadAnimation(getActivity(),
				R.anim.alpha_translate);
		secretAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_translate2);
		secret2Anim = AnimationUtils.loadAnimation(getActivity(), R.anim.scale);
		eventBoardAnim = AnimationUtils
				.loadAnimation(getActivity(), R.anim.alpha_translate);
		complimentAnim = AnimationUtils.loadAnimation(getActivity(),
				R.anim.incorrect_shake);
		surveyAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
		voteAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.incorrect_shake);
		noticeAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
		scheduleAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_translate);
		carAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_translate2);
		staffAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
		mapAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.scale);
		freeBoardAnim.setAnimationListener(this);
		secretAnim.setAnimationListener(this);
		secret2Anim.setAnimationListener(this);
		eventBoardAnim.setAnimationListener(this);
		complimentAnim.setAnimationListener(this);
		surveyAnim.setAnimationListener(this);
		voteAnim.setAnimationListener(this);
		noticeAnim.setAnimationListener(this);
		scheduleAnim.setAnimationListener(this);
		carAnim.setAnimationListener(this);
		staffAnim.setAnimationListener(this);
		mapAnim.setAnimationListener(this);
		// Assigned before the adapter is set because ItemAdapter.getView reads this field to
		// attach the click handler.
		listView = (ListView) view.findViewById(R.id.listView);
		ImageView imageView = (ImageView) view.findViewById(R.id.img);
		Bitmap unused = BitmapFactory.decodeResource(getResources(), R.drawable.p001);
		// The add order fixes the positions: 0 free board through 5 survey, matching the position
		// checks in the click handler; only the icon and title reach the row.
		items = new ArrayList<MenuItem2>();
		items.add(new MenuItem2(BitmapFactory.decodeResource(getResources(),
				R.drawable.icon07), "자유게시판", "주일 영상 설교입니다."));
		items.add(new MenuItem2(BitmapFactory.decodeResource(getResources(),
				R.drawable.icon08), "익명 신고하기", "주일 영상 설교입니다."));
		items.add(new MenuItem2(BitmapFactory.decodeResource(getResources(),
				R.drawable.icon09), "실명 신고하기", "주일 설교 전자책입니다. 책처럼 한장씩 넘기면서 보실 수 있습니다."));
		items.add(new MenuItem2(BitmapFactory.decodeResource(getResources(),
				R.drawable.icon10), "이벤트게시판", "주일 설교 전자책입니다. 책처럼 한장씩 넘기면서 보실 수 있습니다."));
		items.add(new MenuItem2(BitmapFactory.decodeResource(getResources(),
				R.drawable.icon11), "칭찬하기", "현재는 샘플로 홍길동목사님 설교앱을 보여드립니다."));
		items.add(new MenuItem2(BitmapFactory.decodeResource(getResources(),
				R.drawable.icon12), "설문조사", "지난주일 설교 퀴즈입니다."));
		adapter = new ItemAdapter(getActivity(), R.layout.cell, items);
		// Rows can be checked independently; navigation itself is driven by the click listener,
		// not by the checked state.
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		listView.setAdapter(adapter);
		return view;
	}

	@Override
	public void onViewCreated(View v, Bundle savedInstanceState) {
		super.onViewCreated(v, savedInstanceState);
	}

	/**
	 * Inner class so that getView can reach the fragment's listView and animation fields directly.
	 */
	class ItemAdapter extends BaseAdapter {
		Context context;
		int layoutId;
		ArrayList<MenuItem2> items;
		LayoutInflater inflater;

		/**
		 * The inflater comes from the given context, so the context must be non-null, as
		 * getActivity() is inside onCreateView.
		 */
		ItemAdapter(Context context, int layoutId, ArrayList<MenuItem2> items) {
			this.context = context;
			this.layoutId = layoutId;
			this.items = items;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			// An empty list yields zero rows and getView is never called, so no click listener is
			// attached.
			return items.size();
		}

		@Override
		public String getItem(int position) {
			// Returns the row title rather than the MenuItem2, and getItemId below simply reuses
			// the position.
			return items.get(position).title;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Recycled row views are reused and only their icon and title are rebound.
			if (convertView == null) {
				convertView = inflater.inflate(layoutId, parent, false);
			}
			ImageView imageView = (ImageView) convertView.findViewById(R.id.left_image);
			imageView.setImageBitmap(items.get(position).image);
			
			TextView textView = (TextView) convertView.findViewById(R.id.name_tv);
			textView.setText(items.get(position).title);
			
			// setOnItemClickListener replaces any earlier listener, so binding many rows leaves
			// one active listener, and each one behaves the same way.
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View convertView, int position, 
						long id) {
					// the chosen screen opens once the row's animation ends
					Animation anim = (position == 0) ? freeBoardAnim : (position == 1) ? secretAnim : (position == 2) ? secret2Anim :
								(position == 3) ? eventBoardAnim : (position == 4) ? complimentAnim : surveyAnim;
					// Positions 0 to 4 pick their own animation, and any other position, such as
					// 5, falls through to surveyAnim; the animation plays on the clicked row view.
					convertView.startAnimation(anim);
				}
			});
			return convertView;
		}
	}

	/**
	 * Row model holding the decoded icon bitmap and the title shown in the cell.
	 */
	class MenuItem2 {
		Bitmap image;
		String title;

		MenuItem2(Bitmap image, String title, String memo) {
			this.image = image;
			this.title = title;
		}
	}

	/**
	 * Each check is a separate if rather than else-if, so every block whose animation matches
	 * runs, in the order written.
	 */
	@Override
	public void onAnimationEnd(Animation anim) {
		if(anim == freeBoardAnim)
		{
			// ACTION_VIEW with an http URI lets the system choose an installed app that can
			// display web pages.
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("http://board.example/bbs/bbs/board.php?bo_table=free"));
			
			startActivity(intent);		
		}
		if(anim == secretAnim)
		{
			// Fragment.startActivity requires the fragment to be attached to an activity, or it
			// throws IllegalStateException.
			Intent intent = new Intent(getActivity(), ViewListResult_Secret.class);
			
			startActivity(intent);		
		}
		if(anim == secret2Anim)
		{
			Intent intent = new Intent(getActivity(), ViewListResult_Secret2.class);
			
			startActivity(intent);		
		}
		if(anim == eventBoardAnim)
		{
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("http://board.example/bbs/bbs/board.php?bo_table=event"));
			
			startActivity(intent);		
		}
		if(anim == complimentAnim)
		{
			Intent intent = new Intent(getActivity(), WebView02.class);
			// The page address travels under the key path and a display string under name, the
			// same keys the image screens below use.
			intent.putExtra("path", "http://board.example/bbs/bbs/board.php?bo_table=compliment");
			intent.putExtra("name", "칭찬하기");
			
			startActivity(intent);		
		}
		if(anim == surveyAnim)
		{
			Intent intent = new Intent(getActivity(), SurveyList.class);
			intent.putExtra("name", "설문조사");
			
			startActivity(intent);		
		}
		if(anim == voteAnim)
		{
			Intent intent = new Intent(getActivity(), WebView03.class);
			intent.putExtra("name", "투표하기");
			
			startActivity(intent);		
		}
		if(anim == voteAnim)
		{
			Intent intent = new Intent(getActivity(), Text2_sermon.class);
			
			startActivity(intent);		
		}
		if(anim == noticeAnim)
		{
			Intent intent = new Intent(getActivity(), Text2.class);
			
			startActivity(intent);		
		}
		if(anim == noticeAnim)
		{
			Intent intent = new Intent(getActivity(), ImageViewZoom.class);
			// The file is expected under external storage in a folder named by
			// GetNewJoobo2.currentDate, for example
			// .../Android/data/com.jalsarix.knoc/<currentDate>/image/church.jpg.
			String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
					+ "Android" + File.separator + "data" + File.separator
					+ "com.jalsarix.knoc" + File.separator
					+ GetNewJoobo2.currentDate +
					File.separator + "image" + File.separator + "church.jpg";
			// The path is built when the animation ends, so it uses whatever
			// GetNewJoobo2.currentDate holds at that moment; a null value becomes the folder name
			// "null" through string concatenation.
			intent.putExtra("path", path);
			intent.putExtra("name", "교회 안내");
			
			startActivity(intent);		
		}
		if(anim == scheduleAnim)
		{
			Intent intent = new Intent(getActivity(), ImageViewZoom.class);
			// Same folder layout as the church image, with only the file name time.jpg changed.
			String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
					+ "Android" + File.separator + "data" + File.separator
					+ "com.jalsarix.knoc" + File.separator
					+ GetNewJoobo2.currentDate + File.separator + "image" + File.separator  + "time.jpg";
			intent.putExtra("path", path);
			
			intent.putExtra("name", "예배시간 안내");
			
			startActivity(intent);		
		}
		if(anim == carAnim)
		{
			Intent intent = new Intent(getActivity(), ImageViewZoom.class);
			// Same folder layout, ending in car.jpg.
			String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
					+ "Android" + File.separator + "data" + File.separator
					+ "com.jalsarix.knoc" + File.separator
					+ GetNewJoobo2.currentDate + File.separator + "image" + File.separator + "car.jpg";
			intent.putExtra("path", path);
			intent.putExtra("name", "차량시간 안내");
			
			startActivity(intent);		
		}
		if(anim == staffAnim)
		{
			// Opens the staff list with no extras.
			Intent intent = new Intent(getActivity(), StaffList2.class);
			
			startActivity(intent);		
		}
		if(anim == mapAnim)
		{
			Intent intent = new Intent(getActivity(), ImageViewZoom.class);
			// Same folder layout, ending in map.jpg.
			String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
					+ "Android" + File.separator + "data" + File.separator
					+ "com.jalsarix.knoc" + File.separator
					+ GetNewJoobo2.currentDate + File.separator + "image" + File.separator  + "map.jpg";
			intent.putExtra("path", path);
			intent.putExtra("name", "교회위치 안내");
			
			startActivity(intent);		
		}
	}

	/**
	 * Required by AnimationListener; repeats need no handling here.
	 */
	@Override
	public void onAnimationRepeat(Animation arg0) {
		
	}

	/**
	 * Required by AnimationListener; nothing happens until the animation ends.
	 */
	@Override
	public void onAnimationStart(Animation arg0) {
		
	}
}

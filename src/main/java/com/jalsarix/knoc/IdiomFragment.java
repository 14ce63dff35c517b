/*
 * Shows a list of up to twelve menu entries whose titles, action types and links come from three
 * '#'-separated text files in a dated folder on external storage, each paired with an icon.
 * Tapping a row records its index in selectedIndex and plays an animation picked by position. The
 * fragment listens to every animation, and onAnimationEnd uses selectedIndex to open an image
 * viewer, a gallery screen or a link. The "대의원 Zone" entry first runs LoadIdiomsTask, which sends
 * the stored phone number to a server and opens the entry only when the reply's "success" is 1.
 */
package com.jalsarix.knoc;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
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
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * Serves as the AnimationListener for all twelve row animations, so whichever one finishes,
 * onAnimationEnd runs.
 */
public class IdiomFragment extends android.support.v4.app.Fragment implements Animation.AnimationListener{

	ListView listView;
	IdiomAdapter adapter;
	/**
	 * Row icons by position; a title at list index k uses bitmaps.get(k).
	 */
	ArrayList<Bitmap> bitmaps;
	/**
	 * Titles in row order; selectedIndex indexes this list, types and links alike.
	 */
	ArrayList<String> titles;
	ArrayList<String>  links;
	ArrayList<IdiomItem> items;
	/**
	 * Per-row action read from action.txt; an entry of "jpg" after trimming opens a local image,
	 * anything else opens the matching link.
	 */
	ArrayList<String> types;

	/**
	 * One animation per list position 0 to 11; positions from 11 up share scaleAnim2.
	 */
	Animation fadeSlideAnim;
	Animation fadeSlideAnim2;
	Animation scaleAnim;
	Animation fadeSlideAnim3;
	Animation shakeAnim;
	Animation slideDownAnim;
	Animation shakeAnim2;
	Animation slideDownAnim2;
	Animation fadeSlideAnim4;
	Animation fadeSlideAnim5;
	Animation slideDownAnim3;
	Animation scaleAnim2;

	/**
	 * Created in LoadIdiomsTask.onPreExecute and dismissed in its onPostExecute.
	 */
	private ProgressDialog progressDialog;

	String titlePath;
	String actionPath;
 	String htmlPath;
	/**
	 * Sent as the "keyword" parameter of the server check; it is an empty string when the
	 * preference was never saved.
	 */
	String phoneNum;
	/**
	 * Written by the row click listener and read later in onAnimationEnd and
	 * LoadIdiomsTask.onPostExecute.
	 */
	int selectedIndex = 0;
	JsonParser jsonParser = new JsonParser();
	/**
	 * Endpoint that LoadIdiomsTask queries with the phone number.
	 */
	private static String searchUrl = "https://server.example/app/employee/search_all_products_secret.php";


	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.image3, null);

		ImageView img = (ImageView) view.findViewById(R.id.img);
		ViewGroup.LayoutParams params = img.getLayoutParams();
		// The header image takes 35% of the screen height, e.g. 1920 px tall gives
		// (int)(1920*0.35) = 672 px.
		params.height = (int)(getResources().getDisplayMetrics().heightPixels*0.35);
		img.setLayoutParams(params);
 
		Log.e("path","here");

		SharedPreferences misc = getActivity().getSharedPreferences("pref", Activity.MODE_PRIVATE);
  		phoneNum = misc.getString("phoneNum","");
		// All three files live in <external
		// storage>/Android/data/com.jalsarix.knoc/<GetNewJoobo2.currentDate>/sotong/, so
		// GetNewJoobo2.currentDate must hold the folder name before this view is created.
		titlePath = Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator+"Android" + File.separator + "data" + File.separator+"com.jalsarix.knoc" + File.separator + GetNewJoobo2.currentDate + File.separator+"sotong"+ File.separator+"title.txt";
		actionPath = Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator+"Android" + File.separator + "data" + File.separator+"com.jalsarix.knoc" + File.separator + GetNewJoobo2.currentDate + File.separator+"sotong"+ File.separator+"action.txt";
		htmlPath = Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator+"Android" + File.separator + "data" + File.separator+"com.jalsarix.knoc" + File.separator + GetNewJoobo2.currentDate + File.separator+"sotong"+ File.separator+"html.txt";
				   fadeSlideAnim = AnimationUtils.loadAnimation(getActivity(),
				   R.anim.alpha_translate);
				   fadeSlideAnim2 = AnimationUtils.loadAnimation(getActivity(),
				   R.anim.alpha_translate2);  
				   scaleAnim = AnimationUtils.loadAnimation(getActivity(),
				   R.anim.scale);
				   fadeSlideAnim3 = AnimationUtils.loadAnimation(getActivity(),
				   R.anim.alpha_translate);
				   shakeAnim = AnimationUtils.loadAnimation(getActivity(),
				   R.anim.incorrect_shake);
				   slideDownAnim = AnimationUtils.loadAnimation(getActivity(),
				   R.anim.slide_down);
				   shakeAnim2 = AnimationUtils.loadAnimation(getActivity(),
				   R.anim.incorrect_shake);
				   slideDownAnim2 = AnimationUtils.loadAnimation(getActivity(),
				   R.anim.slide_down);
				   fadeSlideAnim4 = AnimationUtils.loadAnimation(getActivity(),
				   R.anim.alpha_translate);
				   fadeSlideAnim5 = AnimationUtils.loadAnimation(getActivity(),
				   R.anim.alpha_translate2);
				   slideDownAnim3 = AnimationUtils.loadAnimation(getActivity(),
				   R.anim.slide_down);
				   scaleAnim2 = AnimationUtils.loadAnimation(getActivity(),
				   R.anim.scale); 
				   
				   
				   // Without these listeners a tap would only animate the row; the action itself
				   // runs from onAnimationEnd.
				   fadeSlideAnim.setAnimationListener(this);
				   fadeSlideAnim2.setAnimationListener(this);  
				   scaleAnim.setAnimationListener(this);
				   fadeSlideAnim3.setAnimationListener(this);
				   shakeAnim.setAnimationListener(this);
				   slideDownAnim.setAnimationListener(this);
				   shakeAnim2.setAnimationListener(this);
				   slideDownAnim2.setAnimationListener(this);
				   fadeSlideAnim4.setAnimationListener(this);
				   fadeSlideAnim5.setAnimationListener(this);
				   slideDownAnim3.setAnimationListener(this);
				   scaleAnim2.setAnimationListener(this);

		listView = (ListView) view.findViewById(R.id.listView);
		ImageView bg = (ImageView) view.findViewById(R.id.img);
		Bitmap bgBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.p001);

		items = new ArrayList<IdiomItem>();
		Bitmap bitmap01 = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon01);
		Bitmap bitmap02 = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon02);
		Bitmap bitmap03 = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon03);
		Bitmap bitmap04 = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon04);
		Bitmap bitmap05 = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon05);
		Bitmap bitmap06 = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon06);
		Bitmap bitmap07 = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon07);
		Bitmap bitmap08 = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon08);
		Bitmap bitmap09 = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon09);
		Bitmap bitmap10 = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon10);
		Bitmap bitmap11 = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon11);
		Bitmap bitmap12 = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon12);

		bitmaps = new ArrayList<Bitmap>();
		links = new ArrayList<String>();
		types = new ArrayList<String>();
		titles = new ArrayList<String>();

 		// Twelve icons, one per row; rows 7 to 11 reuse icons 03 to 07.
 		bitmaps.add(bitmap01);
bitmaps.add(bitmap02);
		bitmaps.add(bitmap03);
		bitmaps.add(bitmap04);
		bitmaps.add(bitmap05);
		bitmaps.add(bitmap06);
		bitmaps.add(bitmap07);
		bitmaps.add(bitmap03);
		bitmaps.add(bitmap04);
		bitmaps.add(bitmap05);
		bitmaps.add(bitmap06);
		bitmaps.add(bitmap07);

		items = new ArrayList<IdiomItem>();

		// If any file cannot be opened or read, the IOException is swallowed, and the lists keep
		// whatever was added before the failure.
		try {
			FileInputStream fis = new FileInputStream(titlePath);

			BufferedReader reader = new BufferedReader(new InputStreamReader(fis));
			String line = null;
			String result = "";
			while ((line = reader.readLine()) != null) {

				// Lines are joined with no separator and every byte-order mark is removed, so '#'
				// is the only delimiter.
				result += line.replace("\uFEFF","");
			}

			// For title.txt "#A#B" the split gives ["", "A", "B"], and the loop keeps A and B as
			// rows 0 and 1.
			String[] tmpResult = result.split("#");
			// the first entry before the first '#' is skipped
 			for(int i = 1; i < tmpResult.length; i++){
				// title.txt may hold at most twelve entries after its leading segment, because
				// entry i takes bitmaps.get(i-1) from a twelve-item list.
				items.add(new IdiomItem(bitmaps.get(i-1), tmpResult[i]));
				titles.add(tmpResult[i]);
			}


			FileInputStream fis2 = new FileInputStream(actionPath);

			BufferedReader reader2 = new BufferedReader(new InputStreamReader(fis2));
			String line2 = null;
			String result2 = "";
			while ((line2 = reader2.readLine()) != null) {

				result2 += line2.replace("\uFEFF","");
			}

			// Unlike title.txt, action.txt has no leading segment to skip: "jpg#url" gives types
			// ["jpg", "url"] for rows 0 and 1.
			String[] tmpResult2 = result2.split("#");
			for(int i = 0; i < tmpResult2.length; i++){
				types.add(tmpResult2[i]);
			}


			FileInputStream fis3 = new FileInputStream(htmlPath);

			BufferedReader reader3 = new BufferedReader(new InputStreamReader(fis3));
			String line3 = null;
			String result3 = "";
			while ((line3 = reader3.readLine()) != null) {

				result3 += line3.replace("\uFEFF","");
			}

			// html.txt is split the same way as action.txt, so links.get(k) belongs to row k.
			String[] tmpResult3 = result3.split("#");
			for(int i = 0; i < tmpResult3.length; i++){
				links.add(tmpResult3[i]);
			}
 		} catch (IOException e) {
 		}

		// The adapter keeps the items list itself, so it has one row per parsed title.
		adapter = new IdiomAdapter(getActivity(), R.layout.cell,
				items);
		int screenHeight = getResources().getDisplayMetrics().heightPixels;

		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		listView.setAdapter(adapter);

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * Icon and title shown in one row.
	 */
	class IdiomItem {
		IdiomItem(Bitmap bitmap, String title) {
			this.bitmap = bitmap;
			this.title = title;
		}

		Bitmap bitmap;
		String title;
	}

	/**
	 * Inflates the cell layout for each row and, on each getView call, installs the row click
	 * listener on the fragment's listView.
	 */
	class IdiomAdapter extends BaseAdapter {

		Context context;
		int layoutResourceId;
		ArrayList<IdiomItem> data = null;
		LayoutInflater inflater = null;

		IdiomAdapter(Context context, int layoutResourceId,
					 ArrayList<IdiomItem> data) {
			super();
			this.context = context;
			this.layoutResourceId = layoutResourceId;
			this.data = data;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public String getItem(int position) {
			// Returns the title, not the IdiomItem.
			return data.get(position).title;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled views are reused, so the image and text are set again for every position.
			if (convertView == null) {
				convertView = inflater.inflate(layoutResourceId, parent, false);
			}
			ImageView left = (ImageView) convertView.findViewById(R.id.left_image);
			left.setImageBitmap(data.get(position).bitmap);

			TextView name = (TextView) convertView.findViewById(R.id.name_tv);
			name.setText(data.get(position).title);

			// Each getView call replaces the list's click listener with an equivalent one, so
			// whichever was set last handles taps.
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
					// Store the index before the animation starts, because the listener gets only
					// the Animation and reads the row from this field.
					selectedIndex = position;
					// the action runs in onAnimationEnd once the item's animation finishes
					v.startAnimation(position == 0 ? fadeSlideAnim
							: position == 1 ? fadeSlideAnim2
							: position == 2 ? scaleAnim
							: position == 3 ? fadeSlideAnim3
							: position == 4 ? shakeAnim
							: position == 5 ? slideDownAnim
							: position == 6 ? shakeAnim2
							: position == 7 ? slideDownAnim2
							: position == 8 ? fadeSlideAnim4
							: position == 9 ? fadeSlideAnim5
							: position == 10 ? slideDownAnim3
							: scaleAnim2);

				}

			});

			return convertView;
		}
	}

	/**
	 * Called when any row animation finishes; it branches first on the exact title, then on the
	 * row's type.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {

		// This title needs a server check first; LoadIdiomsTask repeats the type-based branch
		// below only when the check succeeds.
		if (titles.get(selectedIndex).equals("대의원 Zone")) {
			//if clicked on 대의원 Zone
			new LoadIdiomsTask().execute();

		} else if (titles.get(selectedIndex).equals("활동소식지(DoDream)")) {
			//if clicked on 활동소식지(DoDream)
			Intent intent = new Intent(getActivity(),
					ListPhotoCurl.class);

			startActivity(intent);

		} else if (titles.get(selectedIndex).equals("주요공지")) {
			//if clicked on 주요공지
			String path = links.get(selectedIndex);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(path));
			startActivity(intent);
		} else if(titles.get(selectedIndex).equals("공지사항")){
			String path = links.get(selectedIndex);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(path));
			startActivity(intent);
		}else {
			// For other titles, type "jpg" opens a local image and any other type opens
			// links.get(selectedIndex) with ACTION_VIEW.
			String type = types.get(selectedIndex);
			if (type.trim().equals("jpg")) {
				Log.e("types:",type);
				Intent intent = new Intent(getActivity(),
						ImageViewZoom.class);
				// Images are numbered from 1, so row 0 opens 1.jpg and row 4 opens 5.jpg in the
				// same sotong folder.
				String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator+"Android" + File.separator + "data" + File.separator+"com.jalsarix.knoc" + File.separator + GetNewJoobo2.currentDate + File.separator+"sotong"+ File.separator+ (selectedIndex+1) + ".jpg";
				intent.putExtra("path", path);

				intent.putExtra("name", titles.get(selectedIndex));


				startActivity(intent);
			} else {
				String path = links.get(selectedIndex);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(path));
				startActivity(intent);
			}
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	/**
	 * Shows a modal progress dialog, checks the phone number on the server in the background, then
	 * either opens the selected row or shows a short toast.
	 */
	class LoadIdiomsTask extends AsyncTask<String,String,String>{
		/**
		 * Stays false unless the reply carries "success" equal to 1; a JSONException leaves it
		 * false.
		 */
		Boolean success = false;
		@Override
		protected String doInBackground(String... params) {
			List list = new ArrayList();
			list.add(new BasicNameValuePair("keyword", phoneNum));

			// Runs off the UI thread and sends phoneNum as the "keyword" parameter of a GET
			// request.
			org.json.JSONObject jo = jsonParser.request(searchUrl, "GET", list);

			try {

				int success_each = jo.getInt("success");
				success = success_each == 1;
			} catch (org.json.JSONException e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String s) {

			// The dialog is dismissed before branching, so it closes whatever the result.
			progressDialog.dismiss();
			if(success){
				// Same branch as the final case of onAnimationEnd, using the selectedIndex saved
				// when the row was tapped.
				String type = types.get(selectedIndex);
				if (type.trim().equals("jpg")) {
					Log.e("types:",type);
					Intent intent = new Intent(getActivity(),
							ImageViewZoom.class);
					String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator+"Android" + File.separator + "data" + File.separator+"com.jalsarix.knoc" + File.separator + GetNewJoobo2.currentDate + File.separator+"sotong"+ File.separator+ (selectedIndex+1) + ".jpg";
					Log.e("path",path);
					intent.putExtra("path", path);

					intent.putExtra("name", titles.get(selectedIndex));

					startActivity(intent);
				} else {
					String path = links.get(selectedIndex);
					Log.e("path",path);
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(path));
					startActivity(intent);
				}
			}else{
				// Shown when the server check did not return success 1; nothing is opened.
				Toast toast = Toast.makeText(getActivity(), "대의원만 사용할 수 있습니다", Toast.LENGTH_SHORT);
				toast.show();
			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// The dialog cannot be cancelled, so it blocks the screen until onPostExecute
			// dismisses it.
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage("Loading IDIOMS. Please wait...");
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
	}
}

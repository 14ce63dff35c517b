/*
 * Builds a menu list from three '#'-separated text files (titles, action types and links) in a
 * folder named by GetNewJoobo2.currentDate on external storage, with icons from bundled drawables.
 * Tapping a row stores its position in selectedIndex and starts an animation chosen by that
 * position. The fragment listens to every animation, and onAnimationEnd dispatches by the selected
 * title. Some titles first require EmployeeCheckTask to confirm the stored phone number against
 * SEARCH_URL. Others open a photo activity, view the row's link, or show the row's numbered jpg.
 * The titles, types and links lists are all read by the same row index.
 */
package com.jalsarix.knoc;

import android.annotation.SuppressLint;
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
import android.util.DisplayMetrics;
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

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class NoticeFragment extends android.support.v4.app.Fragment implements Animation.AnimationListener{
	/**
	 * Shared with EmployeeCheckTask, which sends the membership check request through it.
	 */
	JsonParser jsonParser = new JsonParser();

	/**
	 * Built in onCreateView from external storage, all three under the same dated "gongji" folder.
	 */
	String htmlPath,titlePath,actionPath;
	ArrayList<IconItem> items;
	ArrayList<Bitmap> icons;
	/**
	 * titles, types and links are read by selectedIndex; titles skips the first '#' field of its
	 * file, while types and links keep theirs.
	 */
	ArrayList<String> titles,types,links;
	
	Animation fadeTranslate1,fadeTranslate2,scale1,fadeTranslate3,shake1,slideDown1,
	shake2,slideDown2,fadeTranslate4,fadeTranslate5,slideDown3,scale2;
	CellAdapter adapter;

	ListView listView;
	/**
	 * Written by the row click listener and read when the animation ends and again when
	 * EmployeeCheckTask finishes.
	 */
	int selectedIndex=0;
	String phoneNum;
	/**
	 * Created in onPreExecute and dismissed in onPostExecute of EmployeeCheckTask.
	 */
	private ProgressDialog progressDialog;
	
	private static String SEARCH_URL = "https://api.example/employee/search_all_products_secret.php";
	
	@Override
	public void onResume() {
		
		super.onResume();
	}

	@SuppressLint("InflateParams") @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.image2, null);
				
	    Activity activity = getActivity();
        SharedPreferences pref = activity.getSharedPreferences("pref",Activity.MODE_PRIVATE);
		// The number sent as the "keyword" parameter in EmployeeCheckTask; the stored default is
		// used when none was saved.
		phoneNum = pref.getString("phoneNum", "");

		titlePath=Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+"Android"+File.separator+"data"+File.separator+"com.jalsarix.knoc"+File.separator+GetNewJoobo2.currentDate+File.separator+"gongji"+File.separator+"title.txt";
		
		actionPath=Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+"Android"+File.separator+"data"+File.separator+"com.jalsarix.knoc"+File.separator+GetNewJoobo2.currentDate+File.separator+"gongji"+File.separator+"action.txt";
		
		htmlPath=Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+"Android"+File.separator+"data"+File.separator+"com.jalsarix.knoc"+File.separator+GetNewJoobo2.currentDate+File.separator+"gongji"+File.separator+"html.txt";
		
		//애니메이션
		fadeTranslate1 = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_translate);
		fadeTranslate2 = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_translate2);
		scale1 = AnimationUtils.loadAnimation(getActivity(), R.anim.scale);
		fadeTranslate3 = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_translate);
		shake1 = AnimationUtils.loadAnimation(getActivity(), R.anim.incorrect_shake);
		slideDown1 = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
		shake2 = AnimationUtils.loadAnimation(getActivity(), R.anim.incorrect_shake);
		slideDown2 = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
		fadeTranslate4 = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_translate);
		fadeTranslate5 = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_translate2);
		slideDown3 = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
		scale2 = AnimationUtils.loadAnimation(getActivity(), R.anim.scale);

		// The fragment is the listener for all twelve animations, so onAnimationEnd runs after any
		// row's animation and acts on selectedIndex.
		fadeTranslate1.setAnimationListener(this);
		fadeTranslate2.setAnimationListener(this);
		scale1.setAnimationListener(this);
		fadeTranslate3.setAnimationListener(this);
		shake1.setAnimationListener(this);
		slideDown1.setAnimationListener(this);
		shake2.setAnimationListener(this);
		slideDown2.setAnimationListener(this);
		fadeTranslate4.setAnimationListener(this);
		fadeTranslate5.setAnimationListener(this);
		slideDown3.setAnimationListener(this);
		scale2.setAnimationListener(this);
		
		listView = (ListView)view.findViewById(R.id.listView);
		ImageView img = (ImageView) view.findViewById(R.id.img);

		Bitmap bm = BitmapFactory.decodeResource(getResources(),
				R.drawable.p001);
		items = new ArrayList<IconItem>();

		Bitmap bm1 = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon01);
		Bitmap bm2 = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon02);
		Bitmap bm3 = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon03);
		Bitmap bm4 = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon04);
		Bitmap bm5 = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon05);
		Bitmap bm6 = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon06);
		Bitmap bm7 = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon07);
		Bitmap bm8 = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon08);
		Bitmap bm9 = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon09);
		Bitmap bm10 = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon10);
		Bitmap bm11 = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon11);
		Bitmap bm12 = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon12);


		// Twelve icons: icon01 to icon07, then icon03 to icon07 again; title row i takes
		// icons.get(i), so title.txt may hold at most 13 '#' fields.
		icons = new ArrayList<Bitmap>();
		links=new ArrayList<String>();
		types=new ArrayList<String>();
		titles=new ArrayList<String>();

		icons.add(bm1);icons.add(bm2);icons.add(bm3);
		icons.add(bm4);icons.add(bm5);icons.add(bm6);
		icons.add(bm7);icons.add(bm3);icons.add(bm4);
		icons.add(bm5);icons.add(bm6);icons.add(bm7);

		items = new ArrayList<IconItem>();
		
		FileInputStream fis = null;
		BufferedReader reader=null;
		InputStreamReader is=null;
		String temp="",temp2="";

		try{
			fis=new FileInputStream(titlePath);
			is = new InputStreamReader(fis);
			reader = new BufferedReader(is);
			// Lines are joined with no separator and a byte-order mark is stripped from each, so
			// only '#' splits the fields, and a field may span lines.
			while((temp=reader.readLine())!=null){
				temp=temp.replace("\uFEFF","");
				temp2=temp2+temp;
			}
			String[] titles1= temp2.split("#");
			
			int num=titles1.length;
			
			// The first field is skipped: "x#A#B" splits into ["x","A","B"], giving rows A with
			// icon01 and B with icon02, and titles [A, B].
			for(int i=1;i<titles1.length;i++){
				items.add(new IconItem(icons.get(i-1),titles1[i]));
				titles.add(titles1[i]);
			}
			fis=null;is=null;reader=null;temp="";temp2="";

			fis=new FileInputStream(actionPath);
			is = new InputStreamReader(fis);
			reader = new BufferedReader(is);
			while((temp=reader.readLine())!=null){
				temp=temp.replace("\uFEFF","");
				temp2=temp2+temp;
			}
			String[] types1= temp2.split("#");
			// Unlike the titles, every field is kept, so row i reads types1[i] while its title
			// came from titles1[i+1].
			for(int i=0;i<types1.length;i++){
				types.add(types1[i]);
			}
			fis=null;is=null;reader=null;temp="";temp2="";
			fis=new FileInputStream(htmlPath);
			is = new InputStreamReader(fis);
			reader = new BufferedReader(is);
			
			while((temp=reader.readLine())!=null){
				temp=temp.replace("\uFEFF","");
				temp2=temp2+temp;
			}
			String[] links1=temp2.split("#");
			for(int i=0;i<links1.length;i++){
				links.add(links1[i]);
			}
		}catch(IOException e){
			// Any read failure leaves the list empty; titles, types and links keep whatever was
			// read before the failure.
			items.clear();
		}

		adapter = new CellAdapter(getActivity(), R.layout.cell,
				items);

		DisplayMetrics metrics = getResources().getDisplayMetrics();

		int height = metrics.heightPixels;
		// Several rows can be in the checked state at once.
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		listView.setAdapter(adapter);
		return view;

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
	
	class CellAdapter extends BaseAdapter {
		Context context;
		int layout;
		/**
		 * The same list instance passed in from onCreateView, which was filled before the adapter
		 * was built.
		 */
		ArrayList<IconItem> items;
		LayoutInflater inf;

		CellAdapter(Context context, int layout,
				ArrayList<IconItem> items) {
			this.context = context;
			this.layout = layout;
			this.items = items;
			inf = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			// The row count comes only from the items list, one row per title field after the
			// first.
			return items.size();
		}

		@Override
		public String getItem(int position) {
			return items.get(position).name;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("ResourceAsColor") @Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			View view = convertView;
			if (view == null) {
				// Recycled rows are reused and only inflated when there is nothing to reuse.
				view = inf.inflate(layout, parent, false);
			}

					
			ImageView imageView = (ImageView) view
					.findViewById(R.id.left_image);

			imageView.setImageBitmap(items.get(position).bitmap);
			TextView nameTv = (TextView) view.findViewById(R.id.name_tv);
			nameTv.setText(items.get(position).name);

			// The list's click listener is replaced each time a row is drawn; every replacement
			// behaves the same. The inner position is the clicked row, not the row being drawn.
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent,
						final View view, int position, long id) {
					selectedIndex=position;

					// Rows 0 to 10 each get their own animation, and any later row uses scale2.
					// The chosen row is acted on when the animation ends.
					if (position == 0) {
						view.startAnimation(fadeTranslate1);
					} else if (position == 1) {
						view.startAnimation(fadeTranslate2);
					} else if (position == 2) {
						view.startAnimation(scale1);
					} else if (position == 3) {
						view.startAnimation(fadeTranslate3);
					} else if (position == 4) {
						view.startAnimation(shake1);
					} else if (position == 5) {
						view.startAnimation(slideDown1);
					} else if (position == 6) {
						view.startAnimation(shake2);
					} else if (position == 7) {
						view.startAnimation(slideDown2);
					} else if (position == 8) {
						view.startAnimation(fadeTranslate4);
					} else if (position == 9) {
						view.startAnimation(fadeTranslate5);
					} else if (position == 10) {
						view.startAnimation(slideDown3);
					} else {
						view.startAnimation(scale2);
					}
				}
			});
			
			return view;
		}
	}
		
	class IconItem {
		IconItem(Bitmap b, String n) {
			name = n;
			bitmap = b;
		}

		String name;
		Bitmap bitmap;
	}

	@Override
	public void onAnimationEnd(Animation animation) {

	     // Exact title matches pick the action. The first title runs the membership check, the
	     // second opens ListPhotoCurl, and the third and fourth view the row's link. Any other
	     // title falls back to the row's type.
	     if(titles.get(selectedIndex).equals("대의원 Zone")){
	    	 new EmployeeCheckTask().execute();
	     }
	     
	     else if(titles.get(selectedIndex).equals("활동소식지(DoDream)")){
	    		Intent intent = new Intent(getActivity(), ListPhotoCurl.class);
	    		startActivity(intent);	    		
	    	}
	     else if(titles.get(selectedIndex).equals("주요공지")){
	    		// Reads the link at the same index as the title, which is the same field position
	    		// in html.txt.
	    		String path=links.get(selectedIndex);
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(path));
				startActivity(i);		

	     }
	     else if(titles.get(selectedIndex).equals("공지사항")){
	    		String path=links.get(selectedIndex);
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(path));
				startActivity(i);
	     }
	     else{

		       String types1=types.get(selectedIndex);
		       // Type "jpg" (ignoring surrounding spaces) opens the downloaded image named by row
		       // number plus one: row 0 opens 1.jpg in the gongji folder.
		       if(types1.trim().equals("jpg")){
		    	   
		    	   Log.e("types:",types1);
		    		Intent intent = new Intent(getActivity(), ImageViewZoom.class);
		    		String path=Environment.getExternalStorageDirectory()
						.getAbsolutePath()+File.separator+"Android"+File.separator+"data"+File.separator+"com.jalsarix.knoc"+
						File.separator+GetNewJoobo2.currentDate+File.separator+"gongji"+File.separator+
						(selectedIndex+1)+".jpg";  
		    		intent.putExtra("path", path);
		    		intent.putExtra("name", titles.get(selectedIndex));
		    	
		    		startActivity(intent);
		

		       }
		       else{
					// Any other type opens the row's link in whatever app handles ACTION_VIEW for
					// that URI.
					String path=links.get(selectedIndex);
					
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(path));
					startActivity(i);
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
 * Runs the membership check off the UI thread, then performs the same jpg-or-link dispatch as
 * onAnimationEnd only when the server reports success.
 */
class EmployeeCheckTask extends AsyncTask<String, String, String> {

		/**
		 * Written in doInBackground and read in onPostExecute, which runs after it.
		 */
		Boolean success = false;
		
		@Override
		protected String doInBackground(String... args) {

			// Building Parameters
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("keyword", phoneNum));

			// GET request with the phone number as keyword
			org.json.JSONObject json = jsonParser.request(SEARCH_URL, "GET", params);

			try {
				// Only a "success" value of 1 counts; any other value, or a missing or non-integer
				// field (JSONException), leaves success false.
				success = 1 == (json.getInt("success")) ? true : false;


			} catch (org.json.JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String file_url) {
			// The dialog shown in onPreExecute is dismissed first, on both the success and failure
			// paths.
			progressDialog.dismiss();
			if (success) {
				String types1=types.get(selectedIndex);
			       if(types1.trim().equals("jpg")){
			    	   
			    	   Log.e("types:",types1);
			    		Intent intent = new Intent(getActivity(), ImageViewZoom.class);
			    		String path=Environment.getExternalStorageDirectory()
							.getAbsolutePath()+File.separator+"Android"+File.separator+"data"+File.separator+"com.jalsarix.knoc"+
							File.separator+GetNewJoobo2.currentDate+File.separator+"gongji"+File.separator+
							(selectedIndex+1)+".jpg";  
			    		Log.e("path",path);
			    		intent.putExtra("path", path);
			    		intent.putExtra("name", titles.get(selectedIndex));
			    	
			    		startActivity(intent);
			
	
			       }
			       else{
						String path=links.get(selectedIndex);
						Log.e("path",path);
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setData(Uri.parse(path));
						startActivity(i);
			       }

				return;

			} else {
				// On failure no screen is opened; only a short message is shown.
				Toast.makeText(getActivity(), "대의원만 사용할 수 있습니다", Toast.LENGTH_SHORT).show();

			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shown before the request starts; because it is not cancelable, the user waits until
			// onPostExecute dismisses it.
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage("Loading IDIOMS. Please wait...");
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(false);
			progressDialog.show();

		}
	}
}

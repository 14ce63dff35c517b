/*
 * Resolves where reading of a book should resume and then hands off to CurlActivity_Menu without
 * showing a layout of its own. It builds the book folder from the "subpath" and "mp_50" extras,
 * sets the page count to the number of ".jpg" files there minus one, and reads lastpage.txt from
 * the same folder as the resume page. The incoming extras are passed on unchanged, with "num" and
 * "num4" added, and finish() removes this screen from the back stack.
 */
package com.jalsarix.knoc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.InputStreamReader;

public class CurlActivity_Orgbook1 extends Activity {
	String pageCount;
	String contentDir;
	String testName, category, bookId, fromActivity, subPath;
	String lastPage;

	/**
	 * "0" is the resume page that is sent whenever lastpage.txt cannot be read.
	 */
	public CurlActivity_Orgbook1() {
		lastPage = "0";
	}

	@SuppressLint("SdCardPath")
	@Override
	public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
    Bundle extras = getIntent().getExtras();
    testName = extras.getString("name_d");
    category = extras.getString("mp_49");
    bookId = extras.getString("mp_50");
    fromActivity = extras.getString("from");
    subPath = extras.getString("subpath");

    if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {      
    	contentDir = Environment.getExternalStorageDirectory().getAbsolutePath()    				      
                + File.separator + "Android" + File.separator+"data"+File.separator+"com.jalsarix.knoc"+File.separator+subPath+File.separator+bookId;
    }
    
    // contentDir is set only when storage is mounted, and pageCount stays null when the path is
    // not a directory.
    File dir = new File(contentDir);
    if (dir.isDirectory()) {
      File[] child =  dir.listFiles(new FilenameFilter() {

  		@SuppressLint("DefaultLocale")
  		@Override
  		public boolean accept(File dir, String name) {
  			Boolean booltmp = false;
  			if(name.toLowerCase().endsWith(".jpg")){
  				booltmp = true; 
  				}
  			return booltmp;
  		}

  		
  		
  	});
      // The page count is one less than the number of images: 12 ".jpg" files give "11", and an
      // empty folder gives "-1".
      Integer chul = Integer.valueOf(child.length -1);
      pageCount = String.valueOf(chul);
    }    
    String path = contentDir + "/lastpage.txt";
	try{
		FileInputStream fIn = new FileInputStream(path);
		BufferedReader myReader = new BufferedReader(
	    new InputStreamReader(fIn));
		String aDataRow = "";
		String aBuffer = "";
		// Lines are joined without a separator, so a one-line file is passed on as written.
		while ((aDataRow = myReader.readLine()) != null) {
			aBuffer += aDataRow;
		}
		Log.v(null, aBuffer+"");
		// lastPage changes only after the whole file has been read, so a failure at any point
		// keeps "0".
		lastPage = aBuffer+"";
	}
	catch(Exception e) {		

	}
	Intent intent = new Intent(this, CurlActivity_Menu.class);
	intent.putExtra("num", lastPage);		
	intent.putExtra("num4", pageCount);
	intent.putExtra("name_d", testName);
	intent.putExtra("mp_49", category);
	intent.putExtra("mp_50", bookId);
	intent.putExtra("from", fromActivity);
	intent.putExtra("subpath",subPath);
    startActivity(intent);
	finish();
	}
	
}

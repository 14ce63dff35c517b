/*
 * Performs the same resume-and-forward step for practice image books. It locates
 * GetNewJoobo.fileName/image/<mp_50> on external storage, takes the number of ".jpg" files minus
 * one as the page count and reads lastpage.txt, then starts CurlActivity_Menu2 and finishes.
 * Unlike CurlActivity_Orgbook1, it reads only the "mp_50" extra and sends two fixed practice
 * titles.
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

public class CurlActivity_Orgbook12 extends Activity {
	String imageDir;
	/**
	 * lastPage has no default, so it stays null when lastpage.txt cannot be read.
	 */
	String bookId, lastPage, pageCount;
	/**
	 * These constants are sent as "name_d" and "mp_49" in place of forwarded extras.
	 */
	String practiceTitle = "연습";
	String practiceTitleAlt = "연습2";

	public CurlActivity_Orgbook12() {
	}

	@SuppressLint("SdCardPath")
	@Override
	public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
    Bundle extras = getIntent().getExtras();
    bookId = extras.getString("mp_50");
    if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {      
    	imageDir = Environment.getExternalStorageDirectory().getAbsolutePath()    				      
                + File.separator + "Android" + File.separator+"data"+File.separator+"com.jalsarix.knoc"+File.separator+GetNewJoobo.fileName+File.separator+"image"+File.separator+bookId;
    }
    
    File dir = new File(imageDir);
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
      // Five ".jpg" files give "4"; an empty folder gives "-1".
      Integer chul = Integer.valueOf(child.length -1);
      pageCount = String.valueOf(chul);
    }    
	else {
		// When the folder is missing, only this log entry is written, and pageCount stays null in
		// the intent.
		Log.e("Log", "No Ok");
	}
    String path = imageDir + "/lastpage.txt";
	try{
		FileInputStream fIn = new FileInputStream(path);
		BufferedReader myReader = new BufferedReader(
	    new InputStreamReader(fIn));
		String aDataRow = "";
		String aBuffer = "";
		while ((aDataRow = myReader.readLine()) != null) {
			aBuffer += aDataRow;
		}
		// The lines of the file are joined with no separator before being sent as the resume page.
		lastPage = aBuffer+"";
	}
	catch(Exception e) {		

	}
	Intent intent = new Intent(this, CurlActivity_Menu2.class);
	intent.putExtra("num", lastPage);		
	intent.putExtra("num4", pageCount);
	intent.putExtra("name_d", practiceTitle);
	intent.putExtra("mp_49", practiceTitleAlt);
	intent.putExtra("mp_50", bookId);
    startActivity(intent);
	finish();
	}
	
}

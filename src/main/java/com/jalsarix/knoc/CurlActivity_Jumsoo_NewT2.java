/*
 * Shows the result of a quiz run. It counts the ".aaa" answer files in the quiz folder on external
 * storage and divides that count by the "counter" extra to get a whole-number percentage, then
 * colours the score and message red or green. A score above 70 writes "0" to read.txt in the quiz
 * folder and keeps the send button; a score of 70 or less hides it. Retry deletes the answer files
 * and reopens ShowTest2, send passes the counts on to AskToSend, and each of the three buttons
 * finishes this screen.
 */
package com.jalsarix.knoc;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;

public class CurlActivity_Jumsoo_NewT2 extends AppCompatActivity {
	String quizDir;	
	String category, testName, totalCount;
	TextView scoreView, expView;
	String solvedCount;
	Button retryButton, sendScoreButton, backButton;
    
	// Deletes the saved answers and starts the quiz again
	public void resetQuiz()	{
		String quizPath = Environment.getExternalStorageDirectory().getAbsolutePath()    				      
                + File.separator + "Android" + File.separator+"data"+File.separator+"com.jalsarix.knoc"+File.separator+GetNewJoobo.fileName+File.separator+"quiz";
    	// Only files named 0.aaa through 20.aaa are removed (21 slots); answer files with any
    	// other number stay in place.
    	for(int i=0; i<=20; i++){
    		File file3 = new File(quizPath+"/"+i+ ".aaa");
    		if(file3.exists()){
    			file3.delete();    			
    		}
    	}
		// The quiz restarts at "number" 1 with "mp49" set to "0" and a fixed title as "name".
		Intent intent = new Intent(CurlActivity_Jumsoo_NewT2.this, ShowTest2.class);
		intent.putExtra("number", "1");
		intent.putExtra("mp49", "0");
		intent.putExtra("name", "설교퀴즈");
		startActivity(intent);
		finish();
	}
	
	@SuppressLint("SdCardPath")
	@Override
	public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.showscore2);


    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    setTitle("설교퀴즈 결과");

	scoreView=(TextView)findViewById(R.id.score);
	expView=(TextView)findViewById(R.id.exp);
	// Every extra is read as a String; "counter" is later parsed with Integer.parseInt, so it must
	// hold a decimal integer.
	Bundle extras = getIntent().getExtras();
	category = extras.getString("mp49");
	totalCount = extras.getString("counter");
	testName = extras.getString("name");
	
	// quizDir is assigned only when external storage is mounted.
	if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {      
    	quizDir = Environment.getExternalStorageDirectory().getAbsolutePath()    				      
                + File.separator + "Android" + File.separator+"data"+File.separator+"com.jalsarix.knoc"+File.separator+GetNewJoobo.fileName+File.separator+"quiz";
    }	
	retryButton = (Button)findViewById(R.id.retry);	
	sendScoreButton = (Button)findViewById(R.id.sendScore);
	backButton = (Button)findViewById(R.id.back);

    retryButton.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			resetQuiz();
		}
	});
	backButton.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();		
		}
	});
	sendScoreButton.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// solvedCount is read at click time, after onCreate has filled it from the directory
			// listing.
			Intent intent2 = new Intent(CurlActivity_Jumsoo_NewT2.this, AskToSend.class);
			intent2.putExtra("mp49", category);
			intent2.putExtra("ss46", solvedCount);
			intent2.putExtra("counter", totalCount);
			intent2.putExtra("name", testName);
			intent2.putExtra("namee", GetNewJoobo.fileName);
			startActivity(intent2);    			
			finish();		
		}
	});

  // Each answered question is stored as a ".aaa" file
  File dir = new File(quizDir);
  if (dir.isDirectory()) {
   
    // The filter tests the lower-cased name, so files ending in ".AAA" are counted as well.
    File[] child =  dir.listFiles(new FilenameFilter() {

		@SuppressLint("DefaultLocale")
		@Override
		public boolean accept(File dir, String name) {
			Boolean booltmp = false;
			if(name.toLowerCase().endsWith(".aaa")){
				booltmp = true; 
				}
			return booltmp;
		}

		
		
	});  
    // The solved count is kept as a String and parsed back to an int for the score below.
    solvedCount = String.valueOf(child.length);
  }  
    // Multiplying before dividing keeps integer precision, and the remainder is dropped: 7 solved
    // of 9 gives 700 / 9 = 77, shown as "77%".
    int score = Integer.parseInt(solvedCount)*100/Integer.parseInt(totalCount);
	scoreView.setText(score +"%");
    // The boundary counts as a fail, so 7 of 10 (70%) hides the send button.
    if(score <=70) {    	
    scoreView.setTextColor(Color.parseColor("#df0404"));
    sendScoreButton.setVisibility(View.GONE);
    expView.setText("아쉽지만 시험을\n통과하지 못하셨습니다");
    expView.setTextColor(Color.parseColor("#df0404"));
    }
    else {
    scoreView.setTextColor(Color.parseColor("#089f08"));
    expView.setText("축하드립니다.\n시험을 통과하셨습니다");
    expView.setTextColor(Color.parseColor("#089f08")); 
    // This path is fixed to /mnt/sdcard instead of the external storage root used for quizDir, and
    // writing replaces any existing content of read.txt with "0".
    File autosaveRead = new File("/mnt/sdcard/Android/data/com.jalsarix.knoc/"+GetNewJoobo.fileName+"/quiz/read.txt");
    try {
		   FileOutputStream fos = new FileOutputStream( autosaveRead );
		   String writeTextTailok = "0";
		   fos.write(writeTextTailok.getBytes());
		   fos.close();
		}
		catch (IOException e) { }  	 	
    }
	}

}

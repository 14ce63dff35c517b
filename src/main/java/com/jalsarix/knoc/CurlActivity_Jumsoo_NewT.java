/*
 * Shows a quiz result as a percentage. The answered count is the number of files ending in .aaa in
 * the quiz folder under GetNewJoobo.fileName, divided by the counter extra. A score above 70
 * percent writes a read.txt marker; a score of 70 or less hides the send button. Retry deletes the
 * numbered .aaa files and reopens ShowTest, send forwards the score data to AskToSend, and back
 * just finishes this screen.
 */
package com.jalsarix.knoc;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;

public class CurlActivity_Jumsoo_NewT extends android.support.v7.app.AppCompatActivity {

     String counter;
     String mp49;
     String answeredCount;
     Button retryButton, sendScoreButton, backButton;
     String quizDir;
     String name;
     TextView scoreView, expView;

     /**
      * Deletes the answer markers 0.aaa through 20.aaa, 21 names in all, then starts a fresh quiz
      * and closes this screen. Markers with higher numbers are left in place.
      */
     public void resetQuiz() {
         String sdcard = Environment.getExternalStorageDirectory().getAbsolutePath();
         String directory = sdcard + File.separator + "Android" + File.separator + "data" + File.separator + "com.jalsarix.knoc";
         String removeDir = directory + File.separator + GetNewJoobo.fileName + File.separator + "quiz";
         int i;
         File focusedFile;
         for (i = 0; i <= 20; i++) {
             focusedFile = new File(removeDir + "/" + i + ".aaa");
             if (focusedFile.exists()) {
                 focusedFile.delete();
             }
         }

         Intent intent = new Intent(CurlActivity_Jumsoo_NewT.this, ShowTest.class);
         // The restart always opens test number 1 with mp49 "0", not the values this screen
         // received.
         intent.putExtra("number", "1");
         intent.putExtra("mp49", "0");
         intent.putExtra("name", "설교퀴즈");
         startActivity(intent);
         finish();
     }

     @Override
     @SuppressLint("SdCardPath")
     public void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         setContentView(R.layout.showscore2);


         Toolbar myChildToolbar = (Toolbar) findViewById(R.id.toolbar);
         setSupportActionBar(myChildToolbar);
         setTitle("설교퀴즈 결과");

         scoreView = (TextView) findViewById(R.id.score);

         expView = (TextView) findViewById(R.id.exp);


         Bundle in = getIntent().getExtras();
         mp49 = in.getString("mp49");
         counter = in.getString("counter");
         name = in.getString("name");
         // quizDir stays null when external storage is not mounted.
         if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
             quizDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android" + File.separator + "data" + File.separator + "com.jalsarix.knoc" + File.separator + GetNewJoobo.fileName +
                     File.separator + "quiz";

         retryButton = (Button) findViewById(R.id.retry);
         sendScoreButton = (Button) findViewById(R.id.sendScore);
         backButton = (Button) findViewById(R.id.back);

         retryButton.setOnClickListener(new View.OnClickListener() {
             public void onClick(View v) {
                 resetQuiz();
             }
         });

         backButton.setOnClickListener(new View.OnClickListener() {
             public void onClick(View v) {
                 finish();
             }
         });

         sendScoreButton.setOnClickListener(new View.OnClickListener() {
             public void onClick(View v) {

                 Intent intent = new Intent(CurlActivity_Jumsoo_NewT.this, AskToSend.class);
                 intent.putExtra("mp49", mp49);
                 // ss46 carries the answered count, not the percentage.
                 intent.putExtra("ss46", answeredCount);
                 intent.putExtra("counter", counter);
                 intent.putExtra("name", name);
                 intent.putExtra("namee", GetNewJoobo.fileName);

                 startActivity(intent);
                 finish();

             }
         });
         // The quiz folder must exist. Otherwise answeredCount stays null and the parseInt below
         // throws NumberFormatException.
         File checkUnansweredDirectory = new File(quizDir);
         if (checkUnansweredDirectory.isDirectory()) {
             // Counts the entries whose lowercased name ends with .aaa, so 3.AAA counts too. With
             // seven such files, answeredCount becomes "7".
             int unanswer_ = Integer.valueOf((String.valueOf(checkUnansweredDirectory.listFiles(new FilenameFilter() {
                 @SuppressLint("DefaultLocale")
                 @Override
                 public boolean accept(File dir, String name) {
                     Boolean temp = false;
                     if (name.toLowerCase().endsWith(".aaa")) temp = true;
                     return temp;
                 }
             }).length))).intValue();
             answeredCount = String.valueOf(unanswer_);
         }
         // Integer arithmetic truncates: 8 of 10 gives 80 and 2 of 3 gives 66. counter must parse
         // as a nonzero integer, or parseInt or the division throws.
         int per = Integer.parseInt(answeredCount) * 100 / Integer.parseInt(counter);
         scoreView.setText(per + "%");
         // Exactly 70 counts as a fail, so 7 of 10 fails while 8 of 10 passes.
         if (per <= 70) {
             scoreView.setTextColor(Color.parseColor("#df0404"));
             sendScoreButton.setVisibility(View.GONE);
             expView.setText("아쉽지만 시험을\n통과하지 못하셨습니다");
             expView.setTextColor(Color.parseColor("#df0404"));
         } else {
             scoreView.setTextColor(Color.parseColor("#089f08"));
             expView.setText("축하드립니다.\n시험을 통과하셨습니다");
             expView.setTextColor(Color.parseColor("#089f08"));
             File focusedFile = new File("/mnt/sdcard/Android/data/com.jalsarix.knoc/" + GetNewJoobo.fileName + "/quiz/read.txt");
             FileOutputStream os = null;
             try {
                 // Writes the single character 0. Any IOException, including one from a missing
                 // folder, is ignored, and the screen still shows the pass.
                 os = new FileOutputStream(focusedFile);
                 os.write("0".getBytes());
                 os.close();
             } catch (IOException ignore) {
             }
         }
     }
 }

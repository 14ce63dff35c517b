/*
 * Shows the right-answer screen for the ShowTest2 flow: a sound plays after 500 ms, and after 1000
 * ms the question is recorded as a one-byte file named number minus one plus ".aaa" in the quiz
 * folder, then ShowTest2 opens with counter plus one. Question "5" is thus saved as "4.aaa". This
 * screen finishes after starting ShowTest2 whether or not the write succeeded.
 */
package com.jalsarix.knoc;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Environment;
import android.view.Window;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class AnswerTrueN2 extends Activity {
    int soundId;
    String number;
    String name;
    int counter;
    String quizDir;
    /**
     * Static, so it is shared by every instance of this class and holds the value set by the
     * latest onCreate.
     */
    static String answerNumber;
    String mp49;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.answertrue);
        getIntent().getExtras();

        Intent intentGot = getIntent();
        number = intentGot.getStringExtra("number");
        mp49 = intentGot.getStringExtra("mp49");
        name = intentGot.getStringExtra("name");
        counter = Integer.parseInt(intentGot.getStringExtra("counter"));
        // Parsing throws NumberFormatException when number is missing or not an integer; for
        // number "5" the stored name is "4".
        answerNumber = (Integer.parseInt(number) - 1) + "";


        final SoundPool soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        // load works asynchronously, so playback is posted 500 ms later instead of being started
        // here.
        soundId = soundPool.load(this, R.raw.ddd, 1);

        new android.os.Handler().postDelayed(new Runnable() {
            public void run() {
                soundPool.play(soundId, 1, 1, 0, 0, (float) 1.0);
            }
        }, 500);


        // quizDir is assigned only when external storage is mounted. Its folder is the
        // current bulletin's, GetNewJoobo.fileName.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            quizDir = Environment.getExternalStorageDirectory().getAbsolutePath() +
                    File.separator + "Android" + File.separator + "data"
                    + File.separator + "com.jalsarix.knoc" + File.separator + GetNewJoobo.fileName
                    + File.separator + "quiz";
        }

        new android.os.Handler().postDelayed(new Runnable() {

            public void run() {

                // Marks this question as answered correctly
                File file = new File(quizDir + "/" + answerNumber + ".aaa");

                FileOutputStream fop = null;

                // If the file cannot be opened the exception is only printed, fop stays null and
                // the write is skipped, but ShowTest2 is still opened below.
                try {
                    fop = new FileOutputStream(file);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }

                if (fop != null) {
                    try {
                        // Opening with FileOutputStream empties any existing file, so after a
                        // successful write the file holds just this single zero byte.
                        fop.write(0);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    try {
                        fop.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }


                Intent intent = new Intent(AnswerTrueN2.this, ShowTest2.class);
                intent.putExtra("number", number);
                intent.putExtra("mp49", mp49);
                intent.putExtra("name", name);
                // counter goes out one higher as a string, for example "3" becomes "4".
                intent.putExtra("counter", (counter + 1) + "");
                startActivity(intent);
                AnswerTrueN2.this.finish();
            }
        }, 1000);
    }

}

/*
 * Shows the wrong-answer screen for the ShowTest2 flow: a short sound plays after 500 ms, and
 * after 1000 ms ShowTest2 opens with number, mp49 and name unchanged and counter raised by one,
 * then this screen finishes.
 */
package com.jalsarix.knoc;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

public class AnswerFalseN2 extends Activity{
    int soundId ;
    String number;
    String mp49;
    String name;
    int counter;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.answerfalse);
        getIntent().getExtras();
        Intent intentGot=getIntent();
        number=intentGot.getStringExtra("number");
        mp49=intentGot.getStringExtra("mp49");
        name=intentGot.getStringExtra("name");
        // counter arrives as a decimal string; a missing or non-numeric value throws
        // NumberFormatException and stops onCreate.
        counter=Integer.parseInt(intentGot.getStringExtra("counter"));
        final SoundPool soundPool=new SoundPool(1, AudioManager.STREAM_MUSIC,0);
        // load works asynchronously, so playback is not started here but posted 500 ms later on
        // the main thread.
        soundId=soundPool.load(this, R.raw.fff,1);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                soundPool.play(soundId, 1,1,0,0,(float)1.0);
            }}, 500);

        new Handler().postDelayed(new Runnable() {

            public void run() {
                Intent intent= new Intent(AnswerFalseN2.this,ShowTest2.class);
                intent.putExtra("number", number);
                intent.putExtra("mp49", mp49);
                intent.putExtra("name", name);
                // counter goes back out as a string one higher, for example "3" becomes "4".
                intent.putExtra("counter", (counter+1)+"");
                startActivity(intent);
                AnswerFalseN2.this.finish();
            }
        }, 1000);
    }
}

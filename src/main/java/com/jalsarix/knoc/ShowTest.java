/*
 * Shows one quiz question read from a text file on external storage, then sends the player to a
 * right-or-wrong screen. onCreate reads the whole file, splits it on the word "question", and
 * takes the segment indexed by the "number" extra. Text before "#" becomes the title, the word
 * after "#" chooses a four-button layout or a typed-answer layout, and text after the first "@" is
 * the correct answer. Each answer opens the next screen with number+1 and passes name, mp49 and
 * counter through unchanged. A number equal to the segment count opens the score screen instead.
 */
package com.jalsarix.knoc;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;

public class ShowTest extends AppCompatActivity{
	
	/**
	 * Assigned after the show method runs, but the listeners read it only when the player answers,
	 * so it is set by then; for choice questions it holds the 1-based button position as text.
	 */
	String correctAnswer;
	/**
	 * Index into questions, kept as text because it travels as an intent extra and is parsed again
	 * wherever it is used.
	 */
	String questionNumber;
	String filePath;
	String fileText;
	String[] questions;
	String quizDirectory;
	String currentQuestion;
	String mp49Value;
	String quizName;
	EditText answerInput;
	RadioGroup choiceGroup;
	RadioButton radioChoice1;
	RadioButton radioChoice2;
	RadioButton radioChoice3;
	RadioButton radioChoice4;
	Button checkChoiceButton;
	Button checkWrittenButton;
	RelativeLayout writtenAnswerLayout;
	RelativeLayout choiceAnswerLayout;
	int counter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.showtest2);
		Intent intent=getIntent();
		questionNumber = intent.getStringExtra("number");
		mp49Value = intent.getStringExtra("mp49");
		quizName = intent.getStringExtra("name");
		String countertmp = intent.getStringExtra("counter");
		// A missing counter extra starts the count at 0; a present one must parse as an int or
		// onCreate throws.
		if (countertmp == null) {
			counter = 0;			
		} 
		else {
			counter = Integer.parseInt(countertmp);
		}
		
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		setTitle(quizName);
		
		answerInput = (EditText)findViewById(R.id.written);
		answerInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
		answerInput.setInputType(InputType.TYPE_CLASS_TEXT);
		choiceGroup = (RadioGroup)findViewById(R.id.choice);
		radioChoice1 = (RadioButton)findViewById(R.id.choice1);
		radioChoice2 = (RadioButton)findViewById(R.id.choice2);
		radioChoice3 = (RadioButton)findViewById(R.id.choice3);
		radioChoice4 = (RadioButton)findViewById(R.id.choice4);
		checkChoiceButton = (Button)findViewById(R.id.check);
		checkWrittenButton = (Button)findViewById(R.id.check2);
		writtenAnswerLayout = (RelativeLayout)findViewById(R.id.writeAnswer);
		choiceAnswerLayout = (RelativeLayout)findViewById(R.id.choiceAnswer);
		
		// When storage isn't mounted, quizDirectory stays null and opening the file fails inside
		// the try, so questions stays null and the score check below is skipped.
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){ 
			quizDirectory =  Environment.getExternalStorageDirectory().getAbsolutePath()
					+File.separator+"Android"+File.separator+"data"+File.separator+"com.jalsarix.knoc"+File.separator+GetNewJoobo.fileName+
					File.separator+"quiz";
		}

		try{
			filePath = quizDirectory+"/"+"1.txt";
			FileInputStream fis = new FileInputStream(filePath);
			// available() serves as the file length, so the single read is meant to fill the
			// buffer with the whole file.
			byte[] buffer = new byte[fis.available()];
			fis.read(buffer);
			fileText=new String(buffer);
			// Whatever precedes the first "question" lands at index 0, so the first question is
			// number 1; "question A#choice... question B#text@cat" gives three segments, with
			// questions at 1 and 2.
			questions=fileText.split("question");
			currentQuestion=questions[Integer.parseInt(questionNumber)].trim();
			int separatorIndex=currentQuestion.indexOf("#");
			String title=currentQuestion.substring(0, separatorIndex);
			((TextView)findViewById(R.id.title)).setText(title);
			
			// Only the exact word "choice" after the first "#" gives radio buttons; any other word
			// gives the typed-answer layout.
			if(currentQuestion.split("#")[1].equals("choice")){
				showChoiceAnswer();
			}
			else showWrittenAnswer();
			
			int index2 = currentQuestion.indexOf("@");
			// With no "@", indexOf gives -1, so the whole trimmed question becomes the answer.
			correctAnswer=currentQuestion.substring(index2+1).trim();
			fis.close();
		}
		catch (Exception e) {
		}
		
		// past the last question: show the score
		if(questions != null && Integer.parseInt(questionNumber)==questions.length){
			
			
		// With three segments, number 3 makes questions[3] throw inside the try; the empty catch
		// swallows it, questions is already filled, and 3 == length sends counter, name and mp49
		// to the score screen.
		Intent intent2 = new Intent(this, CurlActivity_Jumsoo_NewT.class);
		intent2.putExtra("mp49", mp49Value);
		intent2.putExtra("counter", ""+counter);
		intent2.putExtra("name", quizName);
		startActivity(intent2);
		finish();
		}
		

	}

	public void showChoiceAnswer(){
		
		writtenAnswerLayout.setVisibility(View.GONE);
		// The ":" split leaves the title part at index 0 and the choices at 1 to 4; with fewer
		// than four colons this throws out to onCreate's catch before the listener is set.
		String[] choices=currentQuestion.split(":");
		radioChoice1.setText(choices[1].trim());
		radioChoice2.setText(choices[2].trim());
		radioChoice3.setText(choices[3].trim());
		radioChoice4.setText(choices[4].trim());
		
		 checkChoiceButton.setOnClickListener(new View.OnClickListener() {
			 	@Override
				public void onClick(View view) {
					// indexOfChild gives the checked button's position, 0 to 3; with nothing
					// checked no child matches, it returns -1, and the check compares the answer
					// against 0.
					int selectedId=choiceGroup.indexOfChild(findViewById(choiceGroup.getCheckedRadioButtonId()));
					try{
						// A stored answer that isn't a number throws NumberFormatException, shown
						// as a toast while the player stays on this screen.
						if(Integer.parseInt(correctAnswer)==selectedId+1){
							String tmpQuestionNumber = Integer.toString(Integer.parseInt(questionNumber)+1);
							Intent intent = new Intent(ShowTest.this, AnswerTrueN.class);
			    			intent.putExtra("number", tmpQuestionNumber);
			    			intent.putExtra("name", quizName);
			    			intent.putExtra("mp49", mp49Value);
			    			intent.putExtra("counter", ""+counter);
			    			startActivity(intent);
							finish();
						}
						else{
							String tmpQuestionNumber = Integer.toString(Integer.parseInt(questionNumber)+1);
							Intent intent = new Intent(ShowTest.this, AnswerFalseN.class);
			    			intent.putExtra("number", tmpQuestionNumber);
			    			intent.putExtra("name", quizName);
			    			intent.putExtra("mp49", mp49Value);
			    			intent.putExtra("counter", ""+counter);
			    			startActivity(intent);
							finish();
						}
					}
					catch(Exception e){
						Toast.makeText(ShowTest.this, e.toString(), Toast.LENGTH_SHORT).show();
					}
					
				}
		});
			
		
	}
	
	public void showWrittenAnswer(){
		
		
		choiceAnswerLayout.setVisibility(View.GONE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		// The keyboard's done action submits the same way as the check button below; any editor
		// action triggers it, and returning true consumes the event.
		answerInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				String input=answerInput.getText().toString();
				try{
					// The typed text must match the trimmed stored answer exactly, including case,
					// and it is not trimmed itself.
					if(correctAnswer.equals(input)){
						String tmpQuestionNumber = Integer.toString(Integer.parseInt(questionNumber)+1);
						Intent intent = new Intent(ShowTest.this, AnswerTrueN.class);
		    			intent.putExtra("number", tmpQuestionNumber);
		    			intent.putExtra("name", quizName);
		    			intent.putExtra("mp49", mp49Value);
		    			intent.putExtra("counter", ""+counter);
		    			startActivity(intent);
						

					}
					else{
						String tmpQuestionNumber = Integer.toString(Integer.parseInt(questionNumber)+1);
						Intent intent = new Intent(ShowTest.this, AnswerFalseN.class);
		    			intent.putExtra("number", tmpQuestionNumber);
		    			intent.putExtra("name", quizName);
		    			intent.putExtra("mp49", mp49Value);
		    			intent.putExtra("counter", ""+counter);
		    			startActivity(intent);
					}
					finish();

				}
				catch(Exception e){
					Toast.makeText(ShowTest.this, "asdf", Toast.LENGTH_SHORT).show();
				}
				return true;

				
			}
		});
		
		checkWrittenButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String input=answerInput.getText().toString();
				try{
					if(correctAnswer.equals(input)){
						String tmpQuestionNumber = Integer.toString(Integer.parseInt(questionNumber)+1);
						Intent intent = new Intent(ShowTest.this, AnswerTrueN.class);
		    			intent.putExtra("number", tmpQuestionNumber);
		    			intent.putExtra("name", quizName);
		    			intent.putExtra("mp49", mp49Value);
		    			intent.putExtra("counter", ""+counter);
		    			startActivity(intent);
						

					}
					else{
						String tmpQuestionNumber = Integer.toString(Integer.parseInt(questionNumber)+1);
						Intent intent = new Intent(ShowTest.this, AnswerFalseN.class);
		    			intent.putExtra("number", tmpQuestionNumber);
		    			intent.putExtra("name", quizName);
		    			intent.putExtra("mp49", mp49Value);
		    			intent.putExtra("counter", ""+counter);
		    			startActivity(intent);
					}
					finish();

				}
				catch(Exception e){
					Toast.makeText(ShowTest.this, "asdfasdf", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		
	}
	@Override
	public void onBackPressed() {
		// Back closes the question without opening a result screen, so number and counter are not
		// carried forward.
		finish();
	}
	
}

/*
 * Presents a single question from 1.txt in the quiz folder on external storage and routes the
 * answer to AnswerTrueN2 or AnswerFalseN2. onCreate loads the file, cuts it into segments at each
 * "question" keyword, and picks the segment given by the "number" extra. The segment's title sits
 * before "#", its kind after "#", and its answer after "@". Both answer screens receive number+1
 * plus name, mp49 and counter as given. Once number reaches the segment count,
 * CurlActivity_Jumsoo_NewT2 shows the score.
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

/**
 * Same flow as ShowTest, but reads the quiz folder under GetNewJoobo.fileName and routes to
 * the "2" answer and score screens.
 */
public class ShowTest2 extends AppCompatActivity{
	
	/**
	 * Read by the listeners only at answer time, so it may be assigned after showChoiceAnswer or
	 * showWrittenAnswer has attached them; for choice questions it is the 1-based button number as
	 * text.
	 */
	String correctAnswer;
	/**
	 * Segment index as received in the intent; each use parses it again.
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
		// No counter extra means a count of 0; a non-numeric one makes parseInt throw out of
		// onCreate.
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
		
		// If external storage isn't mounted, quizDirectory remains null, the open fails in the
		// try, and questions stays null, so no score screen is launched below.
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){ 
			quizDirectory =  Environment.getExternalStorageDirectory().getAbsolutePath()
					+File.separator+"Android"+File.separator+"data"+File.separator+"com.jalsarix.knoc"+File.separator+GetNewJoobo.fileName+
					File.separator+"quiz";
		}

		try{
			filePath = quizDirectory+"/"+"1.txt";
			FileInputStream fis = new FileInputStream(filePath);
			// The stream's available() count is used as the size, so the one read is meant to take
			// in the full file.
			byte[] buffer = new byte[fis.available()];
			fis.read(buffer);
			fileText=new String(buffer);
			// Index 0 holds any text before the first keyword, so questions start at 1; a file
			// with two "question" markers yields three segments, 0 to 2.
			questions=fileText.split("question");
			currentQuestion=questions[Integer.parseInt(questionNumber)].trim();
			int separatorIndex=currentQuestion.indexOf("#");
			String title=currentQuestion.substring(0, separatorIndex);
			((TextView)findViewById(R.id.title)).setText(title);
			
			// The text between the first and second "#" must equal "choice" for radio buttons;
			// otherwise the typed-answer layout is shown.
			if(currentQuestion.split("#")[1].equals("choice")){
				showChoiceAnswer();
			}
			else showWrittenAnswer();
			
			int index2 = currentQuestion.indexOf("@");
			// indexOf returns -1 when there is no "@", so the answer becomes the whole trimmed
			// segment.
			correctAnswer=currentQuestion.substring(index2+1).trim();
			fis.close();
		}
		catch (Exception e) {
		}
		
		// past the last question: show the score
		if(questions != null && Integer.parseInt(questionNumber)==questions.length){
			
		// Example with three segments: number 3 makes questions[3] throw, the empty catch swallows
		// it, and because 3 equals questions.length this score screen opens with counter, name and
		// mp49.
		Intent intent2 = new Intent(this, CurlActivity_Jumsoo_NewT2.class);
		intent2.putExtra("mp49", mp49Value);
		intent2.putExtra("counter", ""+counter);
		intent2.putExtra("name", quizName);
		startActivity(intent2);
		finish();
		}
		
	}

	public void showChoiceAnswer(){
		
		writtenAnswerLayout.setVisibility(View.GONE);
		// Splitting on ":" gives the title part at index 0 and the four choices at 1 to 4; a
		// segment with fewer colons throws into onCreate's catch and no check listener is
		// attached.
		String[] choices=currentQuestion.split(":");
		radioChoice1.setText(choices[1].trim());
		radioChoice2.setText(choices[2].trim());
		radioChoice3.setText(choices[3].trim());
		radioChoice4.setText(choices[4].trim());
		
		 checkChoiceButton.setOnClickListener(new View.OnClickListener() {
			 	@Override
				public void onClick(View view) {
					// Converts the checked button into its position 0 to 3; with no selection the
					// group finds no child, the position is -1, and the answer is compared with 0.
					int selectedId=choiceGroup.indexOfChild(findViewById(choiceGroup.getCheckedRadioButtonId()));
					try{
						// A non-numeric stored answer throws here and is shown as a toast; the
						// player stays on this question.
						if(Integer.parseInt(correctAnswer)==selectedId+1){
							String tmpQuestionNumber = Integer.toString(Integer.parseInt(questionNumber)+1);
							Intent intent = new Intent(ShowTest2.this, AnswerTrueN2.class);
			    			intent.putExtra("number", tmpQuestionNumber);
			    			intent.putExtra("name", quizName);
			    			intent.putExtra("mp49", mp49Value);
			    			intent.putExtra("counter", ""+counter);
			    			startActivity(intent);
							finish();
						}
						else{
							String tmpQuestionNumber = Integer.toString(Integer.parseInt(questionNumber)+1);
							Intent intent = new Intent(ShowTest2.this, AnswerFalseN2.class);
			    			intent.putExtra("number", tmpQuestionNumber);
			    			intent.putExtra("name", quizName);
			    			intent.putExtra("mp49", mp49Value);
			    			intent.putExtra("counter", ""+counter);
			    			startActivity(intent);
							finish();
						}
					}
					catch(Exception e){
						Toast.makeText(ShowTest2.this, e.toString(), Toast.LENGTH_SHORT).show();
					}
					
				}
		});
			
		
	}
	
	public void showWrittenAnswer(){
		
		choiceAnswerLayout.setVisibility(View.GONE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		// Pressing the keyboard's done key submits like the check button; every editor action
		// submits, and true marks the event consumed.
		answerInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				String input=answerInput.getText().toString();
				try{
					// Comparison is exact and case-sensitive; the stored answer is trimmed but the
					// typed text is not.
					if(correctAnswer.equals(input)){
						String tmpQuestionNumber = Integer.toString(Integer.parseInt(questionNumber)+1);
						Intent intent = new Intent(ShowTest2.this, AnswerTrueN2.class);
		    			intent.putExtra("number", tmpQuestionNumber);
		    			intent.putExtra("name", quizName);
		    			intent.putExtra("mp49", mp49Value);
		    			intent.putExtra("counter", ""+counter);
		    			startActivity(intent);
						

					}
					else{
						String tmpQuestionNumber = Integer.toString(Integer.parseInt(questionNumber)+1);
						Intent intent = new Intent(ShowTest2.this, AnswerFalseN2.class);
		    			intent.putExtra("number", tmpQuestionNumber);
		    			intent.putExtra("name", quizName);
		    			intent.putExtra("mp49", mp49Value);
		    			intent.putExtra("counter", ""+counter);
		    			startActivity(intent);
					}
					finish();

				}
				catch(Exception e){
					Toast.makeText(ShowTest2.this, "asdf", Toast.LENGTH_SHORT).show();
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
						Intent intent = new Intent(ShowTest2.this, AnswerTrueN2.class);
		    			intent.putExtra("number", tmpQuestionNumber);
		    			intent.putExtra("name", quizName);
		    			intent.putExtra("mp49", mp49Value);
		    			intent.putExtra("counter", ""+counter);
		    			startActivity(intent);
						

					}
					else{
						String tmpQuestionNumber = Integer.toString(Integer.parseInt(questionNumber)+1);
						Intent intent = new Intent(ShowTest2.this, AnswerFalseN2.class);
		    			intent.putExtra("number", tmpQuestionNumber);
		    			intent.putExtra("name", quizName);
		    			intent.putExtra("mp49", mp49Value);
		    			intent.putExtra("counter", ""+counter);
		    			startActivity(intent);
					}
					finish();

				}
				catch(Exception e){
					Toast.makeText(ShowTest2.this, "asdfasdf", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		
	}

	@Override
	public void onBackPressed() {
		// Back only closes this question; no answer screen is opened, so the next number and the
		// counter go nowhere.
		finish();
	}
	
}

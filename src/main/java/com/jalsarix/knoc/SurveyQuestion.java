/*
 * Runs one survey on screen: a background task reads three "#"-separated files from the survey's
 * folder on external storage into arrays matched by position, then shows the answer screen for the
 * question at questionIndex. Each press of the next button checks the visible screen's answer,
 * appends it to answerLog, hides every screen and shows the next question. Once the button reads
 * "완료", the next accepted answer is posted to the server instead, with the folder name and a
 * timestamp. The *Shown flags name the visible screen and pick the click branch; when all of them
 * are false, the multi-line text screen is up. A reply with success 1 stores a done mark in
 * preferences, and after the reply the screen closes.
 */
package com.jalsarix.knoc;

import android.support.v7.app.AppCompatActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance walks forward from the starting index given by the launching intent, with no step
 * back to an earlier question. Leaving before the last answer sends nothing and leaves the survey
 * unmarked.
 */
public class SurveyQuestion extends AppCompatActivity {
    /**
     * These parallel arrays are filled by LoadQuestionsTask. Entry i of each holds the type, the
     * backtick-joined choice labels and the text of question i. The three files must therefore
     * list the questions in the same order and in the same number, since all three arrays are read
     * at questionIndex.
     */
    String[] questionTexts, questionTypes, choiceLabels;
    /**
     * There is one radio group per choice screen. The click handler reads the checked button from
     * the group that matches the visible screen.
     */
    RadioGroup choice2Group, choice3Group, choice4Group, choice2ImageGroup, choice3ImageGroup, choice4ImageGroup;
    Button nextButton;
    /**
     * These are the containers of the eight answer screens, all inside one content view. Only the
     * one for the current question is visible at a time.
     */
    RelativeLayout choice2Layout, choice3Layout, choice4Layout, choice2ImageLayout, textLayout, choice3ImageLayout, choice4ImageLayout, textMultiLayout;
    /**
     * Sends the answers in SubmitAnswersTask and hands back the reply as a JSONObject.
     */
    JsonParser requester = new JsonParser();
    private static String submitUrl = "https://survey.example/smartappbook/survey/result/create_product_secret.php";
    String surveyName;
    /**
     * Zero-based position of the current question. It is set from the intent in onCreate and
     * raised by one on each accepted answer. Being static, it is shared by every instance of this
     * activity, so a survey screen created later overwrites it.
     */
    static int questionIndex;
    /**
     * Name of the survey's folder under Android/data/com.jalsarix.knoc on external storage. It
     * builds every file path here, is the name sent to the server and is the suffix of the done
     * key. Like questionIndex, it is static.
     */
    static String surveyFolder;

    //로컬에 저장된 설문 폴더에서 문항 타입, 선택지, 문항을 읽어온다.
    public class LoadQuestionsTask extends AsyncTask<String, Void, Integer> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Integer doInBackground(String... params) {
            int result = 0;
            try {
                /*--------------문항타입 읽어오기 시작--------------*/
                String sd = Environment.getExternalStorageDirectory().getAbsolutePath()
                        + File.separator+"Android"+File.separator+"data"+ File.separator+"com.jalsarix.knoc"+File.separator+surveyFolder+File.separator;
                // Each survey folder holds type.txt, answer.txt and question.txt. A missing file
                // throws FileNotFoundException, which is an IOException and lands in the catch
                // below.
                FileInputStream questionTypeStream = new FileInputStream(sd + "type.txt");
                // With no charset given, InputStreamReader decodes using the platform default.
                BufferedReader reader = new BufferedReader(new InputStreamReader(questionTypeStream));
                String myString = "";
                String line;
                // readLine strips the line ends and nothing puts them back, so lines are glued
                // together: the lines "choice2#" and "text" become "choice2#text". Entries are
                // therefore separated only by "#", and a line break inside an entry just joins its
                // two halves.
                while ((line = reader.readLine()) != null) {
                    myString += line;
                }
                String answers = "";
                answers += myString;

                // A leading byte-order mark is removed so that the first type compares equal to
                // names such as "choice2". split drops trailing empty strings, so "choice2#text#"
                // yields two types, not three.
                questionTypes = answers.replace("\uFEFF","").split("#");
                /*--------------문항타입 읽어오기 끝--------------*/

                /*--------------선택지 읽어오기 시작--------------*/
                FileInputStream inputStream = new FileInputStream(sd + "answer.txt");
                BufferedReader reader2 = new BufferedReader(new InputStreamReader(inputStream));
                String str = "";
                String line2;
                while ((line2 = reader2.readLine()) != null) {
                    str += line2;
                }
                String answers2 = "";
                answers2 += str;

                // Entry i holds the labels of question i joined by backticks, for example "Yes`No"
                // for a two-choice question. The show methods split it again when they fill the
                // buttons.
                choiceLabels = answers2.replace("\uFEFF","").split("#");
                /*--------------선택지 읽어오기 끝--------------*/

                /*--------------문항 읽어오기 시작--------------*/
                FileInputStream inputStream2 = new FileInputStream(sd + "question.txt");
                BufferedReader reader3 = new BufferedReader(new InputStreamReader(inputStream2));
                String readLine3 = "";
                String line3;
                while ((line3 = reader3.readLine()) != null) {
                    readLine3 += line3;
                }
                String questionString = "";
                questionString += readLine3;

                // Entry i is shown as it stands above the answers of question i.
                questionTexts = questionString.replace("\uFEFF","").split("#");
                /*--------------문항 읽어오기 끝--------------*/

                for(int i = 0 ; i<choiceLabels.length; i++){
                    Log.e("image", choiceLabels[i]);
                }
            } catch (IOException e) {
                // On a read failure the error is logged, and any array not yet filled stays null;
                // onPostExecute then closes the screen.
                Log.e("Log", String.valueOf(e.getLocalizedMessage()));
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            if (questionTypes == null || choiceLabels == null || questionTexts == null) {
                finish(); // the survey's files could not be read
                return;
            }
            // The button label is the end-of-survey flag: the click handler submits instead of
            // advancing when the label is "완료". A screen that opens on the last question (a
            // one-question survey) therefore needs the label before the first click.
            if(questionIndex == questionTypes.length - 1){
                nextButton.setText("완료");
            }
            //execute가 마쳐지면 현재 문항을 보여줌
            if (questionTypes[questionIndex].equals("choice2"))
                showChoice2();
            else if (questionTypes[questionIndex].equals("choice3"))
                showChoice3();
            else if (questionTypes[questionIndex].equals("choice4"))
                showChoice4();
            else if (questionTypes[questionIndex].equals("text"))
                showText();
            else if(questionTypes[questionIndex].equals("choice3_image"))
                showChoice3Image();
            else if(questionTypes[questionIndex].equals("choice2_image"))
                showChoice2Image();
            else if(questionTypes[questionIndex].equals("choice4_image"))
                showChoice4Image();
            else if(questionTypes[questionIndex].equals("text_multi"))
                showTextMulti();

        }
    }

    /**
     * The click handler calls this before advancing, so that showQuestion can make just the next
     * screen visible. It also calls it before submitting, which leaves the finished screen blank.
     */
    public void hideAllQuestions() {
        choice2Layout.setVisibility(View.GONE);
        choice3Layout.setVisibility(View.GONE);
        choice4Layout.setVisibility(View.GONE);
        choice2ImageLayout.setVisibility(View.GONE);
        choice3ImageLayout.setVisibility(View.GONE);
        choice4ImageLayout.setVisibility(View.GONE);
        textLayout.setVisibility(View.GONE);
        textMultiLayout.setVisibility(View.GONE);

        // Every flag must be cleared because the click handler tests them in a fixed order and
        // takes the first that is true. A leftover flag would send the next answer to the wrong
        // group.
        choice2Shown=choice3Shown=textShown=choice4Shown = choice2ImageShown = choice3ImageShown = choice4ImageShown = textShown =false;
    }

    /**
     * At most one flag is true, set by the show method for the current type. showTextMulti sets
     * none, so all flags being false is how the click handler recognises a multi-line text
     * question.
     */
    boolean choice2Shown = false, choice3Shown = false, choice4Shown = false, choice2ImageShown = false, choice3ImageShown = false, choice4ImageShown = false, textShown = false;

    /**
     * Picks the screen from the current type string. A type that matches none of the eight names
     * leaves every layout hidden.
     */
    public void showQuestion() {
        if (questionTypes[questionIndex].equals("choice2"))
            showChoice2();
        else if (questionTypes[questionIndex].equals("choice3"))
            showChoice3();
        else if (questionTypes[questionIndex].equals("choice4"))
            showChoice4();
        else if (questionTypes[questionIndex].equals("text"))
            showText();
        else if(questionTypes[questionIndex].equals("choice3_image"))
            showChoice3Image();
        else if(questionTypes[questionIndex].equals("choice2_image"))
            showChoice2Image();
        else if(questionTypes[questionIndex].equals("choice4_image"))
            showChoice4Image();
        else if(questionTypes[questionIndex].equals("text_multi"))
            showTextMulti();
    }

    /**
     * Fills the two-choice screen from the arrays at questionIndex. The answer.txt entry must hold
     * at least two backtick-separated labels, or the label lookup throws
     * ArrayIndexOutOfBoundsException.
     */
    public void showChoice2() {
        choice2Shown = true;
        //2지 문항 보임
        choice2Layout.setVisibility(View.VISIBLE);
        //문항, 선택지 알맞게 넣음
        TextView question = (TextView) findViewById(R.id.choice2_question);
        RadioButton btn1 = (RadioButton) findViewById(R.id.choice2_btn1);
        RadioButton btn2 = (RadioButton) findViewById(R.id.choice2_btn2);
        // For example, "Yes`No" gives ["Yes", "No"]; only the first two pieces are used.
        String[] choiceLabel = choiceLabels[questionIndex].split("`");
        btn1.setText(choiceLabel[0]);
        btn2.setText(choiceLabel[1]);
        question.setText(questionTexts[questionIndex]);
    }

    /**
     * Works like showChoice2, except that each choice also carries a picture read from a
     * per-question subfolder.
     */
    public void showChoice2Image(){
        choice2ImageShown=true;
        //이미지(2지)문항 보임
        choice2ImageLayout.setVisibility(View.VISIBLE);
        //이미지(2지)문항의 문항, 선택지 알맞게 넣음
        TextView question = (TextView) findViewById(R.id.choice2_image_question);
        RadioButton btn1 = (RadioButton) findViewById(R.id.choice2_image_btn1);
        RadioButton btn2 = (RadioButton) findViewById(R.id.choice2_image_btn2);
        String[]choiceLabel = choiceLabels[questionIndex].split("`");
        btn1.setText(choiceLabel[0]);
        btn2.setText(choiceLabel[1]);

        //그림 파일 읽어와서 버튼에 삽입
        String sd = Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator+"Android"+File.separator+"data"+ File.separator+"com.jalsarix.knoc"+File.separator+surveyFolder+ File.separator+(questionIndex+1)+ File.separator;
        // The subfolder is numbered from 1 while questionIndex starts at 0, so question index 2
        // reads 3/1.jpg and 3/2.jpg. Picture n belongs to choice n, and createFromPath returns
        // null when the file cannot be read or decoded.
        Drawable d1 = Drawable.createFromPath(sd + "1.jpg");
        Drawable d2 = Drawable.createFromPath(sd + "2.jpg");

        // setCompoundDrawables draws each image using the bounds it already has, so the bounds
        // must be set first. Every image is drawn at 350 by 350 pixels, whatever its file size; a
        // missing picture leaves its choice without one.
        if (d1 != null) d1.setBounds(0,0,350,350);
        btn1.setCompoundDrawables(d1, null, null, null);
        if (d2 != null) d2.setBounds(0,0,350,350);
        btn2.setCompoundDrawables(d2, null, null, null);

        question.setText(questionTexts[questionIndex]);
    }

    /**
     * Three-choice screen, which needs at least three labels in the entry.
     */
    public void showChoice3() {
        choice3Shown = true;
        //3지 문항 보임
        choice3Layout.setVisibility(View.VISIBLE);
        //문항, 선택지 알맞게 넣음
        TextView question = (TextView) findViewById(R.id.choice3_question);
        RadioButton btn1 = (RadioButton) findViewById(R.id.choice3_btn1);
        RadioButton btn2 = (RadioButton) findViewById(R.id.choice3_btn2);
        RadioButton btn3 = (RadioButton) findViewById(R.id.choice3_btn3);
        String[] choiceLabel = choiceLabels[questionIndex].split("`");

        btn1.setText(choiceLabel[0]);
        btn2.setText(choiceLabel[1]);
        btn3.setText(choiceLabel[2]);
        question.setText(questionTexts[questionIndex]);
    }

    /**
     * Three-choice picture screen: files 1.jpg to 3.jpg come from the same numbered subfolder as
     * in showChoice2Image. Each picture sits to the left of its label.
     */
    public void showChoice3Image() {
        //이미지(3지)문항 보임
        choice3ImageLayout.setVisibility(View.VISIBLE);
        choice3ImageShown = true;

        //이미지 문항에 대한 문항,선택지,이미지 적용
        TextView question = (TextView) findViewById(R.id.choice3_image_question);
        RadioButton btn1 = (RadioButton) findViewById(R.id.choice3_image_btn1);
        RadioButton btn2 = (RadioButton) findViewById(R.id.choice3_image_btn2);
        RadioButton btn3 = (RadioButton) findViewById(R.id.choice3_image_btn3);

        String choiceStr[] = choiceLabels[questionIndex].split("`");
        btn1.setText(choiceStr[0]);
        btn2.setText(choiceStr[1]);
        btn3.setText(choiceStr[2]);

        String filePath = Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator+"Android"+File.separator+"data"+ File.separator+"com.jalsarix.knoc"+File.separator+surveyFolder+ File.separator+(questionIndex+1)+ File.separator;
        Drawable d1 = Drawable.createFromPath(filePath + "1.jpg");
        Drawable d2 = Drawable.createFromPath(filePath + "2.jpg");
        Drawable d3 = Drawable.createFromPath(filePath + "3.jpg");

        if (d1 != null) d1.setBounds(0, 0, 350, 350);
        btn1.setCompoundDrawables(d1, null, null, null);
        if (d2 != null) d2.setBounds(0, 0, 350, 350);
        btn2.setCompoundDrawables(d2, null, null, null);
        if (d3 != null) d3.setBounds(0, 0, 350, 350);
        btn3.setCompoundDrawables(d3, null, null, null);
        question.setText(questionTexts[questionIndex]);
    }

    /**
     * Four-choice screen, which needs at least four labels in the entry.
     */
    public void showChoice4() {
        choice4Shown = true;
        //4지 문항 보임
        choice4Layout.setVisibility(View.VISIBLE);
        //문항, 선택지 알맞게 넣음

        TextView question = (TextView) findViewById(R.id.choice4_question);
        RadioButton btn1 = (RadioButton) findViewById(R.id.choice4_btn1);
        RadioButton btn2 = (RadioButton) findViewById(R.id.choice4_btn2);
        RadioButton btn3 = (RadioButton) findViewById(R.id.choice4_btn3);
        RadioButton btn4 = (RadioButton) findViewById(R.id.choice4_btn4);
        String choiceStr[] = choiceLabels[questionIndex].split("`");

        btn1.setText(choiceStr[0]);
        btn2.setText(choiceStr[1]);
        btn3.setText(choiceStr[2]);
        btn4.setText(choiceStr[3]);
        question.setText(questionTexts[questionIndex]);
    }

    /**
     * Four-choice picture screen, with pictures 1.jpg to 4.jpg from the question's numbered
     * subfolder.
     */
    public void showChoice4Image() {
        //이미지(4지)문항 보임
        choice4ImageShown=true;
        choice4ImageLayout.setVisibility(View.VISIBLE);

        //이미지 문항에 대한 문항,선택지,이미지 적용
        TextView question = (TextView) findViewById(R.id.choice4_image_question);
        RadioButton btn1 = (RadioButton) findViewById(R.id.choice4_image_btn1);
        RadioButton btn2 = (RadioButton) findViewById(R.id.choice4_image_btn2);
        RadioButton btn3 = (RadioButton) findViewById(R.id.choice4_image_btn3);
        RadioButton btn4 = (RadioButton) findViewById(R.id.choice4_image_btn4);

        String choiceStr[] = choiceLabels[questionIndex].split("`");
        btn1.setText(choiceStr[0]);
        btn2.setText(choiceStr[1]);
        btn3.setText(choiceStr[2]);
        btn4.setText(choiceStr[3]);

        String filePath = Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator+"Android"+File.separator+"data"+ File.separator+"com.jalsarix.knoc"+File.separator+surveyFolder+ File.separator+(questionIndex+1)+ File.separator;
        Drawable d1 = Drawable.createFromPath(filePath + "1.jpg");
        Drawable d2 = Drawable.createFromPath(filePath + "2.jpg");
        Drawable d3 = Drawable.createFromPath(filePath + "3.jpg");
        Drawable d4 = Drawable.createFromPath(filePath + "4.jpg");

        if (d1 != null) d1.setBounds(0, 0, 350, 350);
        btn1.setCompoundDrawables(d1, null, null, null);

        if (d2 != null) d2.setBounds(0, 0, 350, 350);
        btn2.setCompoundDrawables(d2, null, null, null);

        if (d3 != null) d3.setBounds(0, 0, 350, 350);
        btn3.setCompoundDrawables(d3, null, null, null);

        if (d4 != null) d4.setBounds(0, 0, 350, 350);
        btn4.setCompoundDrawables(d4, null, null, null);
        question.setText(questionTexts[questionIndex]);
    }

    /**
     * Shows the one-line text screen and moves the input focus into its answer box, since this
     * answer is required before the next button moves on.
     */
    public void showText() {
        textShown = true;
        //주관식문항 보임
        textLayout.setVisibility(View.VISIBLE);
        //주관식문항의 문항 알맞게 넣음
        TextView question = (TextView) findViewById(R.id.text_question);
        EditText answer = (EditText) findViewById(R.id.txt);
        // The box is made focusable in touch mode first so that requestFocus can succeed while the
        // device is in touch mode.
        answer.setFocusableInTouchMode(true);
        answer.setFocusable(true);
        answer.requestFocus();

        question.setText(questionTexts[questionIndex]);
    }

    /**
     * Multi-line text screen. Unlike the other show methods it sets no flag, and the click handler
     * records an empty answer here as "답변 없음".
     */
    public void showTextMulti(){
        textMultiLayout.setVisibility(View.VISIBLE);
        //주관식문항의 문항 알맞게 넣음
        TextView question = (TextView) findViewById(R.id.text_multi_question);
        EditText answer = (EditText) findViewById(R.id.txt_multi);
        answer.setFocusableInTouchMode(true);
        answer.setFocusable(true);
        answer.requestFocus();

        question.setText(questionTexts[questionIndex]);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // survey_title holds the toolbar, the next button and all eight answer screens, so every
        // lookup below finds its view in this one layout.
        setContentView(R.layout.survey_title);
        Intent intent = getIntent();
        Bundle extra = intent.getExtras();
        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // counter arrives as a string and sets the starting question; a value that is not a whole
        // number throws NumberFormatException here. Only the questions from that index onward are
        // answered and sent.
        questionIndex = Integer.parseInt(extra.getString("counter"));
        surveyFolder = extra.getString("fileName");
        surveyName = extra.getString("surveyName");
        setTitle(surveyName);
        choice2Layout = (RelativeLayout) findViewById(R.id.choice2Relative);
        choice3Layout = (RelativeLayout) findViewById(R.id.choice3Relative);
        choice4Layout = (RelativeLayout) findViewById(R.id.choice4Relative);
        choice2ImageLayout = (RelativeLayout) findViewById(R.id.choice2ImageRelative);
        choice3ImageLayout = (RelativeLayout) findViewById(R.id.choice3ImageRelative);
        choice4ImageLayout = (RelativeLayout) findViewById(R.id.choice4ImageRelative);
        textLayout = (RelativeLayout) findViewById(R.id.textRelative);
        textMultiLayout = (RelativeLayout) findViewById(R.id.textMultiRelative);

        //선택지 버튼들의 그룹
        choice2Group = (RadioGroup) findViewById(R.id.choice2_radiogroup);
        choice3Group = (RadioGroup) findViewById(R.id.choice3_radiogroup);
        choice4Group = (RadioGroup) findViewById(R.id.choice4_radiogroup);
        choice2ImageGroup = (RadioGroup) findViewById(R.id.choice2_image_radiogroup);
        choice3ImageGroup = (RadioGroup) findViewById(R.id.choice3_image_radiogroup);
        choice4ImageGroup = (RadioGroup) findViewById(R.id.choice4_image_radiogroup);

        nextButton = (Button) findViewById(R.id.next);
        //다음 버튼을 눌렀을 때, 선택지를 선택했으면 다음 문항 보여주고, 선택 안했으면 안 보여주기
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(choice2Shown) {
                    // With nothing checked, the id is -1 and no view is found. indexOfChild then
                    // yields -1, which is the no-answer test below.
                    int selectedId = choice2Group.getCheckedRadioButtonId();
                    View element = findViewById(selectedId);
                    int index = choice2Group.indexOfChild(element);
                    RadioButton btn;
                    if (index != -1) {
                        btn = (RadioButton) choice2Group.getChildAt(index);
                        String user_answer = btn.getText().toString();
                        // Each answer is appended as the index, "=", the answer text and a
                        // backtick. Answering "Yes" at index 0 and then "Blue" gives
                        // "0=Yes`1=Blue`". The stored value is the button's label, not its
                        // position.
                        answerLog +=questionIndex+"="+ user_answer+"`";
                        // The same screen and group are reused when the next question has the same
                        // type, so the check is cleared now. Otherwise the previous pick would
                        // already be selected.
                        choice2Group.clearCheck();
                        hideAllQuestions();
                        if(nextButton.getText().toString().equals("완료")){
                            Log.e("answerLog", answerLog);
                            // Submitting returns before showQuestion, so the screen stays blank
                            // until SubmitAnswersTask closes the activity.
                            SubmitAnswersTask task = new SubmitAnswersTask();
                            task.execute();
                            return;
                        }
                        else {
                            // The label changes one click early: after the step to the last index
                            // the button reads "완료", and the next accepted answer submits. With
                            // three questions, the answers at indexes 0 and 1 advance and the
                            // answer at index 2 submits.
                            ++questionIndex;
                            if (questionTypes.length - 1 == questionIndex) { //마지막 문항일 경우
                                nextButton.setText("완료");
                            }
                        }
                    }
                    else{
                        // Nothing is recorded and the index stays, so the user can make a pick and
                        // press again.
                        Toast.makeText(SurveyQuestion.this, "답변을 선택해주세요", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                else if(choice2ImageShown){
                    // Same steps as the two-choice branch, applied to the two-choice picture
                    // group.
                    int selectedId = choice2ImageGroup.getCheckedRadioButtonId();
                    View element = findViewById(selectedId);
                    int index = choice2ImageGroup.indexOfChild(element);
                    RadioButton btn;
                    if (index != -1) {
                        btn = (RadioButton) choice2ImageGroup.getChildAt(index);
                        String user_answer = btn.getText().toString();
                        answerLog +=questionIndex+"="+user_answer+"`";
                        choice2ImageGroup.clearCheck();
                        hideAllQuestions();
                        if(nextButton.getText().toString().equals("완료")){
                            Log.e("answerLog", answerLog);
                            SubmitAnswersTask task = new SubmitAnswersTask();
                            task.execute();
                            return;
                        }
                        else {
                            ++questionIndex;
                            if (questionTypes.length - 1 == questionIndex) { //마지막 문항일 경우
                                nextButton.setText("완료");
                            }
                        }
                    }
                    else{
                        Toast.makeText(SurveyQuestion.this, "답변을 선택해주세요", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                else if(choice3Shown){
                    // Same steps again, for the three-choice group; the picture and four-choice
                    // branches below repeat them for their own groups.
                    int selectedId = choice3Group.getCheckedRadioButtonId();
                    View element = findViewById(selectedId);
                    int index = choice3Group.indexOfChild(element);
                    RadioButton btn;
                    if (index != -1) {
                        btn = (RadioButton) choice3Group.getChildAt(index);
                        String user_answer = btn.getText().toString();
                        answerLog +=questionIndex+"="+user_answer+"`";
                        choice3Group.clearCheck();
                        hideAllQuestions();
                        if(nextButton.getText().toString().equals("완료")){
                            Log.e("answerLog", answerLog);
                            SubmitAnswersTask task = new SubmitAnswersTask();
                            task.execute();
                            return;
                        }
                        else {
                            ++questionIndex;
                            if (questionTypes.length - 1 == questionIndex) { //마지막 문항일 경우
                                nextButton.setText("완료");
                            }
                        }
                    }
                    else{
                        Toast.makeText(SurveyQuestion.this, "답변을 선택해주세요", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                else if(choice3ImageShown){
                    int selectedId = choice3ImageGroup.getCheckedRadioButtonId();
                    View element = findViewById(selectedId);
                    int index = choice3ImageGroup.indexOfChild(element);
                    RadioButton btn;
                    if (index != -1) {

                        btn = (RadioButton) choice3ImageGroup.getChildAt(index);
                        String user_answer = btn.getText().toString();
                        answerLog +=questionIndex+"="+user_answer+"`";
                        choice3ImageGroup.clearCheck();
                        hideAllQuestions();
                        if(nextButton.getText().toString().equals("완료")){
                            Log.e("answerLog", answerLog);
                            SubmitAnswersTask task = new SubmitAnswersTask();
                            task.execute();
                            return;
                        }
                        else {
                            ++questionIndex;
                            if (questionTypes.length - 1 == questionIndex) { //마지막 문항일 경우
                                nextButton.setText("완료");
                            }
                        }
                    }
                    else{
                        Toast.makeText(SurveyQuestion.this, "답변을 선택해주세요", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                else if(choice4Shown){
                    int selectedId = choice4Group.getCheckedRadioButtonId();
                    View element = findViewById(selectedId);
                    int index = choice4Group.indexOfChild(element);
                    RadioButton btn;
                    if (index != -1) {

                        btn = (RadioButton) choice4Group.getChildAt(index);
                        String user_answer = btn.getText().toString();
                        answerLog +=questionIndex+"="+user_answer+"`";
                        choice4Group.clearCheck();
                        hideAllQuestions();
                        if(nextButton.getText().toString().equals("완료")){
                            Log.e("answerLog", answerLog);
                            SubmitAnswersTask task = new SubmitAnswersTask();
                            task.execute();
                            return;
                        }
                        else {
                            ++questionIndex;
                            if (questionTypes.length - 1 == questionIndex) { //마지막 문항일 경우
                                nextButton.setText("완료");
                            }
                        }
                    }
                    else{
                        Toast.makeText(SurveyQuestion.this, "답변을 선택해주세요", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                else if(choice4ImageShown){
                    int selectedId = choice4ImageGroup.getCheckedRadioButtonId();
                    View element = findViewById(selectedId);
                    int index = choice4ImageGroup.indexOfChild(element);
                    RadioButton btn;
                    if (index != -1) {

                        btn = (RadioButton) choice4ImageGroup.getChildAt(index);
                        String user_answer = btn.getText().toString();
                        answerLog +=questionIndex+"="+user_answer+"`";
                        choice4ImageGroup.clearCheck();
                        hideAllQuestions();
                        if(nextButton.getText().toString().equals("완료")){
                            Log.e("answerLog", answerLog);
                            SubmitAnswersTask task = new SubmitAnswersTask();
                            task.execute();
                            return;
                        }
                        else {
                            ++questionIndex;
                            if (questionTypes.length - 1 == questionIndex) { //마지막 문항일 경우
                                nextButton.setText("완료");
                            }
                        }
                    }
                    else{
                        Toast.makeText(SurveyQuestion.this, "답변을 선택해주세요", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                else if(textShown){

                    EditText text = (EditText) findViewById(R.id.txt);
                    // One-line text answers are required: an empty box shows a toast and keeps the
                    // question.
                    if(text.getText().toString().equals("") || text.getText().toString() ==null){
                        Toast.makeText(SurveyQuestion.this, "답변을 작성해주세요", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    else{
                        // The box text is appended in the same index=answer` form as the choice
                        // answers.
                        answerLog +=questionIndex+"="+text.getText()+"`";
                        hideAllQuestions();
                        if(nextButton.getText().toString().equals("완료")){
                            Log.e("answerLog", answerLog);
                            SubmitAnswersTask task = new SubmitAnswersTask();
                            task.execute();
                            return;
                        }
                        else {
                            ++questionIndex;
                            if (questionTypes.length - 1 == questionIndex) { //마지막 문항일 경우
                                nextButton.setText("완료");
                            }
                        }
                    }

                }
                else{

                    // This branch runs when no flag is set, which is the multi-line text screen;
                    // an answer here is optional.
                    EditText text = (EditText) findViewById(R.id.txt_multi);
                    // An empty box is logged with this placeholder, so a skipped multi-line
                    // question still gets an entry such as "3=답변 없음`".
                    String textAnswer = "답변 없음";

                    if(text.getText().toString().equals("") || text.getText().toString() ==null){
                        textAnswer="답변 없음";
                    }
                    else{
                        textAnswer = text.getText().toString();
                    }
                    answerLog +=questionIndex+"="+textAnswer+"`";
                    hideAllQuestions();
                    if(nextButton.getText().toString().equals("완료")){
                        Log.e("answerLog", answerLog);
                        SubmitAnswersTask task = new SubmitAnswersTask();
                        task.execute();
                        return;
                    }
                    else {
                        ++questionIndex;
                        if (questionTypes.length - 1 == questionIndex) { //마지막 문항일 경우
                            nextButton.setText("완료");
                        }
                    }
                }
                // Shows the question at the new index; the submitting paths have already returned
                // before this point.
                showQuestion();
            }
        });
        // Loading starts after the views and the listener are set up, because onPostExecute shows
        // the first question through these fields.
        LoadQuestionsTask loadQuestionsTask = new LoadQuestionsTask();
        loadQuestionsTask.execute();
    }

    //툴바의 뒤로가기 버튼
    @Override
    public boolean onSupportNavigateUp() {
        // Acts as the back key: leaving here drops answerLog and leaves the survey unmarked.
        // Returning true reports the navigation as handled.
        onBackPressed();
        return true;
    }

    /**
     * Posts the collected answers. On a reply with success 1, it records the survey as done in the
     * "pref" preferences before closing the screen.
     */
    class SubmitAnswersTask extends AsyncTask<String, String, String> {
        String folderName, answers, contact;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // These are copied on the UI thread before the background work starts, so
            // doInBackground uses the copies rather than the activity's fields.
            folderName = surveyFolder;
            answers = answerLog;
        }

        @Override
        protected String doInBackground(String... params) {
            String res = "success";
            // The submission time is sent with the answers as text.
            long now = System.currentTimeMillis();
            Date date = new Date(now);
            // The date is formatted in the device's default time zone, for example as four-digit
            // year, month and day joined by slashes, then hours, minutes and seconds.
            SimpleDateFormat sdfNow = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            String strDate = sdfNow.format(date);
            // The form fields are: name carries the folder name, mp49 the answer log, mp50 the
            // contact field and mp40 the time.
            List<NameValuePair> reqParams = new ArrayList<>();
            reqParams.add(new BasicNameValuePair("name", folderName));
            reqParams.add(new BasicNameValuePair("mp49", answers));
            reqParams.add(new BasicNameValuePair("mp50", contact));
            reqParams.add(new BasicNameValuePair("mp40", strDate));

            // The reply is logged; anything but success 1 gives null, so the survey is not marked
            // done.
            JSONObject json = requester.request(submitUrl, "POST", reqParams);
            try {
                // A reply without an integer "success" field throws JSONException, which is
                // handled the same way as a failure.
                if(json.getInt("success") == 1)
                    Log.e("submit", res);
                else {
                    Log.e("submit", "failed");
                    res = null;
                }
            } catch (JSONException e) {
                Log.e("submit",String.valueOf(e.getLocalizedMessage()));
                e.printStackTrace();
                res = null;
            }
            return res;
        }

        @Override
        protected void onPostExecute(String file_url) {
            // A submission the server did not take closes the screen unmarked, so the survey can
            // be answered again.
            if (file_url == null) {
                Toast.makeText(SurveyQuestion.this, "네트워크 상태가 좋지 않습니다", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            // Only after success. The key is "s" followed by the folder name, and the value is
            // "done".
            SharedPreferences pref = getSharedPreferences("pref", MODE_PRIVATE);
            // commit writes synchronously, so the mark is stored before finish closes the screen.
            SharedPreferences.Editor edit= pref.edit();
            edit.putString("s"+surveyFolder, "done");
            edit.commit();
            finish();
        }
    }
    /**
     * Answers gathered so far, in index=answer` form. It starts empty in each new instance and is
     * copied by SubmitAnswersTask when the submission begins.
     */
    String answerLog = "";
}

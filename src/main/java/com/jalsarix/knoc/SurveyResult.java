/*
 * Shows the aggregated results of one survey, one question at a time. The activity reads the
 * starting question index and the survey folder name from its extras. LoadProductsTask then
 * fetches every respondent's answer record from the server into answers. Only when that finishes
 * does LoadSurveyFilesTask read the question types, option lists and question texts from the
 * survey's folder on external storage. showQuestion picks a show method by the type string, and
 * each method tallies or lists the answers for the current index in its own layout. The Next
 * button hides the current layout, advances the static questionIndex and finishes the activity
 * after the last question.
 */
package com.jalsarix.knoc;

import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SurveyResult extends AppCompatActivity {

    /**
     * One container per question type. Only the one for the current question is visible, and
     * hideAllLayouts sets all of them to GONE between questions.
     */
    RelativeLayout choice2Layout, choice3Layout, choice4Layout, choice2ImageLayout, choice3ImageLayout, choice4ImageLayout, textLayout, textMultiLayout;
	/**
	 * Static, so the value is shared with any other instance of this activity. It names the
	 * survey's folder under the app's external data directory and is sent to the server as pid.
	 */
	static String surveyFileName;
	String surveyName;
    /**
     * Parallel to questionTypes and answerOptions: element i of each describes question i, and all
     * three are built by splitting a file on '#'. All three are null until LoadSurveyFilesTask
     * finishes.
     */
    String[] questionTexts;
    /**
     * Zero-based index of the question on screen, shared by every show method and the Next
     * handler. It selects the matching segment of each answer record and the image folder numbered
     * index + 1.
     */
    static int questionIndex;
    /**
     * Holds each question's option labels joined by backticks; the label order fixes which
     * checkbox each label goes to.
     */
    String[] answerOptions;
    /**
     * Type strings such as choice2, choice3_image or text_multi that choose the show method; a
     * string matching no type shows nothing.
     */
    String[] questionTypes;
    RadioGroup choice2Group, choice3Group, choice4Group, choice2ImageGroup, choice3ImageGroup, choice4ImageGroup;

    Button nextButton;

	JsonParser parser = new JsonParser();
	/**
	 * One entry per respondent, taken from the server's mp49 field. Each entry is
	 * backtick-separated segments, one per question, of the form name=value; the show methods
	 * count or list the value after '='. It is filled before any show method runs.
	 */
	ArrayList<String> answers;
	private static String searchUrl = "https://survey-server.example/results/search_all_products_secret.php";

	/**
	 * Shown for the whole server fetch and not cancelable, so the screen stays blocked until
	 * LoadProductsTask finishes.
	 */
	private ProgressDialog progressDialog;
	JSONArray products = null;
	/**
	 * Records which choice layout is visible so the Next handler knows which radio group to clear.
	 * text_multi sets no flag and falls to the handler's last branch.
	 */
	boolean choice2Shown = false, choice3Shown = false, choice4Shown = false, choice2ImageShown = false, choice3ImageShown = false,
	choice4ImageShown = false, textShown = false;

	@Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Resets every shown flag along with the layouts, so the Next handler must read the flags
     * before calling this.
     */
    public void hideAllLayouts() {
        choice2Layout.setVisibility(View.GONE);
        choice3Layout.setVisibility(View.GONE);
        choice4Layout.setVisibility(View.GONE);
        choice2ImageLayout.setVisibility(View.GONE);
        choice3ImageLayout.setVisibility(View.GONE);
        choice4ImageLayout.setVisibility(View.GONE);
        textLayout.setVisibility(View.GONE);
        textMultiLayout.setVisibility(View.GONE);
        choice2Shown = choice3Shown = choice4Shown = choice2ImageShown = choice3ImageShown = choice4ImageShown = textShown = false;
    }

    /**
     * Chooses a show method by exact match on the current type string. It needs questionTypes
     * loaded and questionIndex in range.
     */
    public void showQuestion() {
        if (questionTypes[questionIndex].equals("choice2")) {
            showChoice2();
        } else if (questionTypes[questionIndex].equals("choice3")) {
            showChoice3();
        } else if (questionTypes[questionIndex].equals("choice4")) {
            showChoice4();
        } else if (questionTypes[questionIndex].equals("text")) {
            showText();
        } else if (questionTypes[questionIndex].equals("choice3_image")) {
            showChoice3Image();
        } else if (questionTypes[questionIndex].equals("choice2_image")) {
            showChoice2Image();
        } else if (questionTypes[questionIndex].equals("choice4_image")) {
            showChoice4Image();
        } else if(questionTypes[questionIndex].equals("text_multi")) {
            showTextMulti();
        }
    }

    /**
     * Tallies the two-option answers for the current question, marks the leading option and labels
     * each box with its share of all answers.
     */
    public void showChoice2() {
        choice2Shown = true;
        choice2Layout.setVisibility(View.VISIBLE);
        TextView txt = (TextView) findViewById(R.id.choice2_question);
		CheckBox r1 = (CheckBox) findViewById(R.id.choice2_btn1);
		CheckBox r2 = (CheckBox) findViewById(R.id.choice2_btn2);
		// The same views are reused for every choice2 question, so both boxes are reset first.
		r1.setChecked(false);
		r2.setChecked(false);

		String[] opts = answerOptions[questionIndex].split("`");
		int n1 = 0, n2 = 0;
		// Every answer that is not exactly the first option counts for the second, so n1 + n2
		// always equals answers.size().
		for(int i = 0; i < answers.size(); i++) {
			String[] mp32 = answers.get(i).split("`");
			// Takes the text after the first '=' in this question's segment; for example, the
			// segment q3=Yes gives Yes.
			String answerAdmin = mp32[questionIndex].split("=")[1];
			Log.e("answerAdmin", answerAdmin);
			if(answerAdmin.equals(opts[0])) n1++;
			else n2++;
		}
		// When n2 is greater than n1 only the second box is checked, because the inner test holds
		// only when the counts are equal.
		if(n1 > n2) r1.setChecked(true);
		else {
			// on a tie both options are marked
			if(n2 <= n1) r1.setChecked(true);
			r2.setChecked(true);
		}
		// With 3 answers and n1 = 1, 100 / 3.0 = 33.333... formats as 33.33. Dividing by a double
		// means an empty answer list yields NaN rather than an ArithmeticException.
		final DecimalFormat df = new DecimalFormat("#.00");
		String perc1 = df.format(n1 * 100 / (double) answers.size()) + "%";
		String perc2 = df.format(n2 * 100 / (double) answers.size()) + "%";
		r1.setText(opts[0] + " " + perc1);
		r2.setText(opts[1] + " " + perc2);

		txt.setText(questionTexts[questionIndex]);
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        // Relaxes the thread policy so that disk and network access on the main thread is not
        // reported by StrictMode.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.survey_result);
		// Extras must hold counter (the start index as a decimal string), fileName and surveyName;
		// a missing counter makes parseInt throw.
		Bundle extras = getIntent().getExtras();
		// Toolbar with a back button on the action bar
		Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(myToolbar);
		ActionBar ab = getSupportActionBar();
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setHomeButtonEnabled(true);
		questionIndex = Integer.parseInt(extras.getString("counter"));
        surveyFileName = extras.getString("fileName");
		surveyName = extras.getString("surveyName");
		// The title is the survey name followed by a fixed results suffix.
		setTitle(surveyName + " - " + "설문조사 결과");

        choice2Layout = (RelativeLayout) findViewById(R.id.choice2Relative);
        choice3Layout = (RelativeLayout) findViewById(R.id.choice3Relative);
        choice4Layout = (RelativeLayout) findViewById(R.id.choice4Relative);
        choice2ImageLayout = (RelativeLayout) findViewById(R.id.choice2ImageRelative);
        choice3ImageLayout = (RelativeLayout) findViewById(R.id.choice3ImageRelative);
        choice4ImageLayout = (RelativeLayout) findViewById(R.id.choice4ImageRelative);
        textLayout = (RelativeLayout) findViewById(R.id.textRelative);
        textMultiLayout = (RelativeLayout) findViewById(R.id.textMultiRelative);

        choice2Group = (RadioGroup) findViewById(R.id.choice2_radiogroup);
        choice3Group = (RadioGroup) findViewById(R.id.choice3_radiogroup);
        choice4Group = (RadioGroup) findViewById(R.id.choice4_radiogroup);
        choice2ImageGroup = (RadioGroup) findViewById(R.id.choice2_image_radiogroup);
        choice3ImageGroup = (RadioGroup) findViewById(R.id.choice3_image_radiogroup);
        choice4ImageGroup = (RadioGroup) findViewById(R.id.choice4_image_radiogroup);

        // Created before the fetch starts, because LoadProductsTask appends to it.
        answers = new ArrayList<>();

		nextButton = (Button) findViewById(R.id.next);
		// The branches differ only in which radio group they clear. Each one hides the layouts,
		// ends the activity if the button already shows the final label, and otherwise steps to
		// the next question.
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(choice2Shown) {
					choice2Group.clearCheck();
					hideAllLayouts();
					// The final label is set only after stepping onto the last question, so the
					// next press after that one finishes instead of moving past the arrays.
					if(nextButton.getText().toString().equals("완료")) { finish(); return; }
					questionIndex++;
					// For example, with 5 questions, moving from index 3 to 4 sets the final
					// label, and the next press finishes.
					if(questionTypes.length-1 == questionIndex) nextButton.setText("완료");
				} else if(choice2ImageShown) {
					choice2ImageGroup.clearCheck();
					hideAllLayouts();
					if(nextButton.getText().toString().equals("완료")) { finish(); return; }
					questionIndex++;
					if(questionTypes.length-1 == questionIndex) nextButton.setText("완료");
				} else if(choice3Shown) {
					choice3Group.clearCheck();
					hideAllLayouts();
					if(nextButton.getText().toString().equals("완료")) { finish(); return; }
					questionIndex++;
					if(questionTypes.length-1 == questionIndex) nextButton.setText("완료");
				} else if(choice3ImageShown) {
					choice3ImageGroup.clearCheck();
					hideAllLayouts();
					if(nextButton.getText().toString().equals("완료")) { finish(); return; }
					questionIndex++;
					if(questionTypes.length-1 == questionIndex) nextButton.setText("완료");
				} else if(choice4Shown) {
					choice4Group.clearCheck();
					hideAllLayouts();
					if(nextButton.getText().toString().equals("완료")) { finish(); return; }
					questionIndex++;
					if(questionTypes.length-1 == questionIndex) nextButton.setText("완료");
				} else if(choice4ImageShown) {
					choice4ImageGroup.clearCheck();
					hideAllLayouts();
					if(nextButton.getText().toString().equals("완료")) { finish(); return; }
					questionIndex++;
					if(questionTypes.length-1 == questionIndex) nextButton.setText("완료");
				} else if(textShown) {
					hideAllLayouts();
					if(nextButton.getText().toString().equals("완료")) { finish(); return; }
					questionIndex++;
					if(questionTypes.length-1 == questionIndex) nextButton.setText("완료");
				} else {
					// Reached for text_multi, which sets no shown flag, and whenever no flag is
					// set.
					hideAllLayouts();
					if(nextButton.getText().toString().equals("완료")) { finish(); return; }
					questionIndex++;
					if(questionTypes.length-1 == questionIndex) nextButton.setText("완료");
				}
				showQuestion();
			}
		});

		// Starts the load chain. The survey files are read only in this task's onPostExecute, so
		// the show methods never run before answers is filled.
		new LoadProductsTask().execute();

	}

	/**
	 * Tallies and marks the options the same way as showChoice2, then adds one image per option
	 * from the question's folder.
	 */
	public void showChoice2Image() {
        choice2ImageShown = true;
		choice2ImageLayout.setVisibility(View.VISIBLE);
        TextView question = (TextView) findViewById(R.id.choice2_image_question);
		final CheckBox btn1 = (CheckBox) findViewById(R.id.choice2_image_btn1);
        final CheckBox btn2 = (CheckBox) findViewById(R.id.choice2_image_btn2);
        btn1.setChecked(false);
        btn2.setChecked(false);

		// The options are split on the backtick, as in the question files.
		String[] opts = answerOptions[questionIndex].split("`");
		int n1 = 0, n2 = 0;
		for(int i = 0; i < answers.size(); i++) {
			String[] example = answers.get(i).split("`");
			String answerAdmin = example[questionIndex].split("=")[1];
			Log.e("answerAdmin", answerAdmin);
			if(answerAdmin.equals(opts[0])) n1++;
			else n2++;
		}
		if(n1 > n2) btn1.setChecked(true);
		else {
			// on a tie both options are marked
			if(n2 <= n1) btn1.setChecked(true);
			btn2.setChecked(true);
		}
		final DecimalFormat df = new DecimalFormat("#.00");
		String perc1 = df.format(n1 * 100 / (double) answers.size()) + "%";
		String perc2 = df.format(n2 * 100 / (double) answers.size()) + "%";
		btn1.setText(opts[0] + " " + perc1);
		btn2.setText(opts[1] + " " + perc2);

		// Images are read from <external
		// storage>/Android/data/com.jalsarix.knoc/<surveyFileName>/<questionIndex + 1>/, so
		// question index 0 uses folder 1 and option k uses k.jpg.
		String filepath = Environment.getExternalStorageDirectory().getAbsolutePath()
						+ File.separator + "Android"
						+ File.separator + "data"
						+ File.separator + "com.jalsarix.knoc"
						+ File.separator + surveyFileName
						+ File.separator + (questionIndex + 1)
						+ File.separator;
		// createFromPath returns null when a file cannot be decoded. The null checks skip sizing,
		// and passing null to setCompoundDrawables leaves that box without an image.
		Drawable d1 = Drawable.createFromPath(filepath + "1.jpg");
		Drawable d2 = Drawable.createFromPath(filepath + "2.jpg");
		// setCompoundDrawables draws with the drawable's own bounds, so each image first gets a
		// fixed 350 by 350 pixel box.
		if (d1 != null) d1.setBounds(0, 0, 350, 350);
		btn1.setCompoundDrawables(d1, null, null, null);
		if (d2 != null) d2.setBounds(0, 0, 350, 350);
		btn2.setCompoundDrawables(d2, null, null, null);
		question.setText(questionTexts[questionIndex]);
	}

	/**
	 * Three-option tally: shows each option's share and marks one leading option.
	 */
	public void showChoice3() {
        choice3Shown = true;
		choice3Layout.setVisibility(View.VISIBLE);
        TextView txt = (TextView) findViewById(R.id.choice3_question);
		CheckBox r1 = (CheckBox) findViewById(R.id.choice3_btn1);
		CheckBox r2 = (CheckBox) findViewById(R.id.choice3_btn2);
		CheckBox r3 = (CheckBox) findViewById(R.id.choice3_btn3);
        r1.setChecked(false);
        r2.setChecked(false);
		r3.setChecked(false);

		String[] opts = answerOptions[questionIndex].split("`");
		int n1 = 0, n2 = 0, n3 = 0;
		// Answers matching neither of the first two options all count for the third.
		for(int i = 0; i < answers.size(); i++) {
			String[] example = answers.get(i).split("`");
			String answerAdmin = example[questionIndex].split("=")[1];
			Log.e("answerAdmin", answerAdmin);
			if(answerAdmin.equals(opts[0])) n1++;
			else if(answerAdmin.equals(opts[1])) n2++;
			else n3++;
		}
		// Only one box is marked and ties go to the earliest option; for example, n1 = 2, n2 = 2,
		// n3 = 1 checks only the first.
		if(Math.max(Math.max(n1, n2), n3) == n1) r1.setChecked(true);
		else if(Math.max(Math.max(n1, n2), n3) == n2) r2.setChecked(true);
		else r3.setChecked(true);
		final DecimalFormat df = new DecimalFormat("#.00");
		String perc1 = df.format(n1 * 100 / (double) answers.size()) + "%";
		String perc2 = df.format(n2 * 100 / (double) answers.size()) + "%";
		String perc3 = df.format(n3 * 100 / (double) answers.size()) + "%";
		r1.setText(opts[0] + " " + perc1);
		r2.setText(opts[1] + " " + perc2);
		r3.setText(opts[2] + " " + perc3);

        txt.setText(questionTexts[questionIndex]);
    }

	/**
	 * Combines showChoice3's three-way tally with the per-option images used by showChoice2Image.
	 * Setting visibility before the flag has the same effect as the reverse order.
	 */
	public void showChoice3Image() {
        choice3ImageLayout.setVisibility(View.VISIBLE);
        choice3ImageShown = true;
        TextView question = (TextView) findViewById(R.id.choice3_image_question);
		CheckBox btn1 = (CheckBox) findViewById(R.id.choice3_image_btn1);
		CheckBox btn2 = (CheckBox) findViewById(R.id.choice3_image_btn2);
		CheckBox btn3 = (CheckBox) findViewById(R.id.choice3_image_btn3);
        btn1.setChecked(false);
        btn2.setChecked(false);
        btn3.setChecked(false);

		String[] opts = answerOptions[questionIndex].split("`");
		int n1 = 0, n2 = 0, n3 = 0;
		for(int i = 0; i < answers.size(); i++) {
			String[] example = answers.get(i).split("`");
			String answerAdmin = example[questionIndex].split("=")[1];

			Log.e("answerAdmin", answerAdmin);
			if(answerAdmin.equals(opts[0])) n1++;
			else if(answerAdmin.equals(opts[1])) n2++;
			else n3++;
		}
		if(Math.max(Math.max(n1, n2), n3) == n1) btn1.setChecked(true);
		else if(Math.max(Math.max(n1, n2), n3) == n2) btn2.setChecked(true);
		else btn3.setChecked(true);
		final DecimalFormat df = new DecimalFormat("#.00");
		String perc1 = df.format(n1 * 100 / (double) answers.size()) + "%";
		String perc2 = df.format(n2 * 100 / (double) answers.size()) + "%";
		String perc3 = df.format(n3 * 100 / (double) answers.size()) + "%";
		btn1.setText(opts[0] + " " + perc1);
		btn2.setText(opts[1] + " " + perc2);
		btn3.setText(opts[2] + " " + perc3);

		String filepath = Environment.getExternalStorageDirectory().getAbsolutePath()
					+ File.separator + "Android"
					+ File.separator + "data"
					+ File.separator + "com.jalsarix.knoc"
					+ File.separator + surveyFileName
					+ File.separator + (questionIndex + 1)
					+ File.separator;
		// Reads 1.jpg to 3.jpg from the question's one-based folder, one image per option box.
		Drawable d1 = Drawable.createFromPath(filepath + "1.jpg");
		Drawable d2 = Drawable.createFromPath(filepath + "2.jpg");
		Drawable d3 = Drawable.createFromPath(filepath + "3.jpg");
		if (d1 != null) d1.setBounds(0, 0, 350, 350);
		btn1.setCompoundDrawables(d1, null, null, null);
		if (d2 != null) d2.setBounds(0, 0, 350, 350);
		btn2.setCompoundDrawables(d2, null, null, null);
		if (d3 != null) d3.setBounds(0, 0, 350, 350);
		btn3.setCompoundDrawables(d3, null, null, null);

		question.setText(questionTexts[questionIndex]);
    }

	/**
	 * Four-option form of showChoice3: anything not matching the first three options counts for
	 * the fourth.
	 */
	public void showChoice4() {
		choice4Shown = true;
		choice4Layout.setVisibility(View.VISIBLE);
		TextView txt = (TextView) findViewById(R.id.choice4_question);
		CheckBox r1 = (CheckBox) findViewById(R.id.choice4_btn1);
		CheckBox r2 = (CheckBox) findViewById(R.id.choice4_btn2);
		CheckBox r3 = (CheckBox) findViewById(R.id.choice4_btn3);
		CheckBox r4 = (CheckBox) findViewById(R.id.choice4_btn4);
		r1.setChecked(false);
		r2.setChecked(false);
		r3.setChecked(false);
		r4.setChecked(false);

		String[] opts = answerOptions[questionIndex].split("`");
		int n1 = 0, n2 = 0, n3 = 0, n4 = 0;
		for(int i = 0; i < answers.size(); i++) {
			String[] example = answers.get(i).split("`");
			String answerAdmin = example[questionIndex].split("=")[1];

			Log.e("answerAdmin", answerAdmin);
			if(answerAdmin.equals(opts[0])) n1++;
			else if(answerAdmin.equals(opts[1])) n2++;
			else if(answerAdmin.equals(opts[2])) n3++;
			else n4++;
		}
		// The larger of the two pair maxima is the overall maximum. n1, n2 and n3 are tested in
		// turn, so the fourth box is checked only when it alone holds the maximum.
		if(Math.max(Math.max(n1, n2), Math.max(n3, n4)) == n1) r1.setChecked(true);
		else if(Math.max(Math.max(n1, n2), Math.max(n3, n4)) == n2) r2.setChecked(true);
		else if(Math.max(Math.max(n1, n2), Math.max(n3, n4)) == n3) r3.setChecked(true);
		else r4.setChecked(true);
		final DecimalFormat df = new DecimalFormat("#.00");
		String perc1 = df.format(n1 * 100 / (double) answers.size()) + "%";
		String perc2 = df.format(n2 * 100 / (double) answers.size()) + "%";
		String perc3 = df.format(n3 * 100 / (double) answers.size()) + "%";
		String perc4 = df.format(n4 * 100 / (double) answers.size()) + "%";
		r1.setText(opts[0] + " " + perc1);
		r2.setText(opts[1] + " " + perc2);
		r3.setText(opts[2] + " " + perc3);
		r4.setText(opts[3] + " " + perc4);

        txt.setText(questionTexts[questionIndex]);
    }

	/**
	 * Four-option form of showChoice3Image, with the same tally, marking and image loading.
	 */
	public void showChoice4Image() {
        choice4ImageShown = true;
		choice4ImageLayout.setVisibility(View.VISIBLE);
        TextView question = (TextView) findViewById(R.id.choice4_image_question);
		CheckBox btn1 = (CheckBox) findViewById(R.id.choice4_image_btn1);
        CheckBox btn2 = (CheckBox) findViewById(R.id.choice4_image_btn2);
        CheckBox btn3 = (CheckBox) findViewById(R.id.choice4_image_btn3);
        CheckBox btn4 = (CheckBox) findViewById(R.id.choice4_image_btn4);
        btn1.setChecked(false);
        btn2.setChecked(false);
        btn3.setChecked(false);
        btn4.setChecked(false);

		// The options are split on the backtick, as in the question files.
		String[] opts = answerOptions[questionIndex].split("`");
		int n1 = 0, n2 = 0, n3 = 0, n4 = 0;
		for(int i = 0; i < answers.size(); i++) {
			String[] example = answers.get(i).split("`");
			String answerAdmin = example[questionIndex].split("=")[1];

			Log.e("answerAdmin", answerAdmin);
			if (answerAdmin.equals(opts[0])) n1++;
			else if (answerAdmin.equals(opts[1])) n2++;
			else if (answerAdmin.equals(opts[2])) n3++;
			else n4++;
		}
		if (Math.max(Math.max(n1, n2), Math.max(n3, n4)) == n1) btn1.setChecked(true);
		else if (Math.max(Math.max(n1, n2), Math.max(n3, n4)) == n2) btn2.setChecked(true);
		else if (Math.max(Math.max(n1, n2), Math.max(n3, n4)) == n3) btn3.setChecked(true);
		else btn4.setChecked(true);

        final DecimalFormat df = new DecimalFormat("#.00");
        String perc1 = df.format(n1 * 100 / (double) answers.size()) + "%";
        String perc2 = df.format(n2 * 100 / (double) answers.size()) + "%";
        String perc3 = df.format(n3 * 100 / (double) answers.size()) + "%";
        String perc4 = df.format(n4 * 100 / (double) answers.size()) + "%";
		btn1.setText(opts[0] + " " + perc1);
		btn2.setText(opts[1] + " " + perc2);
		btn3.setText(opts[2] + " " + perc3);
		btn4.setText(opts[3] + " " + perc4);

		String filepath = Environment.getExternalStorageDirectory().getAbsolutePath()
				+ File.separator + "Android"
				+ File.separator + "data"
				+ File.separator + "com.jalsarix.knoc"
				+ File.separator + surveyFileName
				+ File.separator + (questionIndex + 1)
				+ File.separator;
		// Reads 1.jpg to 4.jpg from the question's folder for the four boxes, in option order.
		Drawable d1 = Drawable.createFromPath(filepath + "1.jpg");
		Drawable d2 = Drawable.createFromPath(filepath + "2.jpg");
		Drawable d3 = Drawable.createFromPath(filepath + "3.jpg");
		Drawable d4 = Drawable.createFromPath(filepath + "4.jpg");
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
     * Lists every respondent's free-text answer, one per line, in a field the user cannot edit.
     */
    public void showText() {
        textShown = true;
        textLayout.setVisibility(View.VISIBLE);
        TextView question = (TextView) findViewById(R.id.text_question);
        EditText txt = (EditText) findViewById(R.id.txt);
		// Turning off focusability keeps the field from taking input while it still shows the
		// text.
		txt.setFocusableInTouchMode(false);
		txt.setFocusable(false);
		txt.requestFocus();

		String s = "";
		for(int i = 0; i < answers.size(); i++) {
			String[] example = answers.get(i).split("`");
			// The -1 limit keeps a trailing empty string, so a segment like q2= gives an empty
			// line instead of a missing element.
			String answerAdmin = example[questionIndex].split("=", -1)[1];
			// Each answer ends with a newline, so 3 answers give 3 lines plus a trailing newline.
			s += answerAdmin + "\n";
		}
		txt.setText(s);

        question.setText(questionTexts[questionIndex]);
    }

	/**
	 * Gives the same listing as showText in the multi-line field. It sets no shown flag, so the
	 * Next handler takes its final branch.
	 */
	public void showTextMulti() {
        textMultiLayout.setVisibility(View.VISIBLE);
        TextView question = (TextView) findViewById(R.id.text_multi_question);
        EditText txt = (EditText) findViewById(R.id.txt_multi);
		txt.setFocusableInTouchMode(false);
		txt.setFocusable(false);

		String s = "";
		for(int i = 0; i < answers.size(); i++) {
			String[] example = answers.get(i).split("`");
			String answerAdmin = example[questionIndex].split("=", -1)[1];
			s += answerAdmin + "\n";
		}
		txt.setText(s);

        question.setText(questionTexts[questionIndex]);
    }

	/**
	 * Reads the survey's three definition files off the UI thread, then shows the starting
	 * question on the UI thread.
	 */
	public class LoadSurveyFilesTask extends AsyncTask<String, Void, Integer> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Integer doInBackground(String... arg) {
			try {
				String path = Environment.getExternalStorageDirectory().getAbsolutePath()
						+ File.separator + "Android"
						+ File.separator + "data"
						+ File.separator + "com.jalsarix.knoc"
						+ File.separator + surveyFileName
						+ File.separator + "type.txt";
				// Lines are joined with no separator, so line breaks inside a file delimit
				// nothing; only '#' separates questions.
				FileInputStream fis = new FileInputStream(path);
				BufferedReader br = new BufferedReader(new InputStreamReader(fis));

				String data = "";
				String line = "";
				while ((line = br.readLine()) != null) {
					data += line;
				}

				data = "" + data;
				// Removes the U+FEFF byte order mark some editors put at the start of a text file.
				// Otherwise it would stick to the first entry and stop it matching any type
				// string.
				data = data.replace("\ufeff", "");
				questionTypes = data.split("#");

				path = Environment.getExternalStorageDirectory().getAbsolutePath()
						+ File.separator + "Android"
						+ File.separator + "data"
						+ File.separator + "com.jalsarix.knoc"
						+ File.separator + surveyFileName
						+ File.separator + "answer.txt";
				fis = new FileInputStream(path);
				br = new BufferedReader(new InputStreamReader(fis));

				data = "";
				line = "";
				while ((line = br.readLine()) != null) {
					data += line;
				}

				data = "" + data;
				data = data.replace("\ufeff", "");
				// Each element holds one question's backtick-joined option labels.
				answerOptions = data.split("#");

				path = Environment.getExternalStorageDirectory().getAbsolutePath()
						+ File.separator + "Android"
						+ File.separator + "data"
						+ File.separator + "com.jalsarix.knoc"
						+ File.separator + surveyFileName
						+ File.separator + "question.txt";
				fis = new FileInputStream(path);
				br = new BufferedReader(new InputStreamReader(fis));

				data = "";
				line = "";
				while ((line = br.readLine()) != null) {
					data += line;
				}

				data = "" + data;
				data = data.replace("\ufeff", "");
				// question.txt must list the questions in the same order as type.txt and
				// answer.txt, because the three arrays are matched by index.
				questionTexts = data.split("#");
				for(int i = 0; i < answerOptions.length; i++) Log.e("image", answerOptions[i]);

			} catch (IOException e) {
				// On a read error the method still returns 0. Arrays not yet read stay null, and
				// onPostExecute closes the screen.
				Log.e("Log", String.valueOf(e.getLocalizedMessage()));
			}
			return 0;
		}

		@Override
		protected void onPostExecute(Integer temp) {
			if (questionTypes == null || answerOptions == null || questionTexts == null) {
				finish(); // the survey's files could not be read
				return;
			}
			// Opened on the last question (a single one), the click handler never reaches its label
			// switch, so the final label is set here.
			if(questionIndex == questionTypes.length - 1) nextButton.setText("완료");
			// Uses the same dispatch as showQuestion.
			if(questionTypes[questionIndex].equals("choice2")) {
				showChoice2();
			} else if(questionTypes[questionIndex].equals("choice3")) {
				showChoice3();
			} else if(questionTypes[questionIndex].equals("choice4")) {
				showChoice4();
			} else if(questionTypes[questionIndex].equals("text")) {
				showText();
			} else if(questionTypes[questionIndex].equals("choice3_image")) {
				showChoice3Image();
			} else if(questionTypes[questionIndex].equals("choice2_image")) {
				showChoice2Image();
			} else if(questionTypes[questionIndex].equals("choice4_image")) {
				showChoice4Image();
			} else if(questionTypes[questionIndex].equals("text_multi")) {
                showTextMulti();
            }
        }
	}

	/**
	 * Fetches the respondents' answer records for this survey from the server while a progress
	 * dialog blocks the screen.
	 */
	class LoadProductsTask extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(SurveyResult.this);
			progressDialog.setMessage("Loading IDIOMS. Please wait...");
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected String doInBackground(String... args) {
			// The survey folder name is the only parameter, sent as pid in a GET request through
			// parser.
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("pid", surveyFileName));
			JSONObject json = parser.request(searchUrl, "GET", params);
			try {
				// Only a success value of 1 fills answers; any other value leaves it empty. On a
				// JSONException the stack trace is printed, and records appended before it stay in
				// the list.
				int success = json.getInt("success");
				if(success == 1) {
					products = json.getJSONArray("product");
					Log.e("product", products.toString());
					for (int i = 0; i < products.length(); i++) {
						JSONObject c = products.getJSONObject(i);
						// Appends records in server order; each mp49 string is one respondent's
						// full answer set.
						answers.add(c.getString("mp49"));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String file_url) {
			// The dialog is dismissed before the file load begins, so that load runs with no
			// dialog shown.
			progressDialog.dismiss();
			LoadSurveyFilesTask loadSurveyFiles = new LoadSurveyFilesTask();
			loadSurveyFiles.execute();
		}

	}

}

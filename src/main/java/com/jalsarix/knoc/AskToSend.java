/*
 * Shows the quiz result as a percentage in the toolbar subtitle, along with a form for phone
 * number, extra phone number and name that is prefilled from the "PREF" preferences. Pressing send
 * saves the three fields back to "PREF", so the next visit starts with them filled in.
 */
package com.jalsarix.knoc;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;

public class AskToSend extends AppCompatActivity {
  Button sendButton;
  String counter;
  String score;
  EditText extraPhoneEdit;
  EditText phoneNumEdit;
  EditText nameEdit;
  String testCode;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.asktosend2);
    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    setTitle("설교퀴즈 결과 점수보내기");
    // Keeps the soft keyboard shown whenever this window gets input focus.
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

    Intent intent = getIntent();
    counter = intent.getStringExtra("counter");
    score = intent.getStringExtra("ss46");
    testCode = intent.getStringExtra("namee");
    // testCode, taken from the "namee" extra, must be non-null and at least 8 characters long, or
    // these substring calls throw.
    testCode.substring(0, 4);
    testCode.substring(4, 6);
    testCode.substring(6, 8);


    SharedPreferences preferences = AskToSend.this.getSharedPreferences(
        "PREF", MODE_PRIVATE);
    // "nil" marks a key that was never saved; only other values are written into the fields below.
    String toPhone = preferences.getString("toPhone", "nil");
    String extraPhone = preferences.getString("extraPhone", "nil");
    String name = preferences.getString("name", "nil");
    sendButton = (Button) findViewById(R.id.send);
    phoneNumEdit = (EditText) findViewById(R.id.phoneNum);
    extraPhoneEdit = (EditText)findViewById(R.id.extraPhoneNum);
    nameEdit = (EditText) findViewById(R.id.name);
    phoneNumEdit.setInputType(InputType.TYPE_CLASS_PHONE);
    phoneNumEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
    extraPhoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
    extraPhoneEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
    nameEdit.setInputType(InputType.TYPE_CLASS_TEXT);
    nameEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
    nameEdit = (EditText) findViewById(R.id.name);
    if (!toPhone.equals("nil")) {
      phoneNumEdit.setText(toPhone);
    }

    if (!extraPhone.equals("nil")) {
      extraPhoneEdit.setText(extraPhone);
    }

    if (!name.equals("nil")) {
      nameEdit.setText(name);
    }
    // Integer division floors the percentage: score "7" of counter "9" gives 700 / 9 = 77; a
    // counter of "0" throws ArithmeticException.
    int percent = Integer.parseInt(score) * 100 / Integer.parseInt(counter);
    getSupportActionBar().setSubtitle(percent + "%");


    sendButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Mode 0 is MODE_PRIVATE, so this is the same file read in onCreate; commit writes
        // synchronously on the UI thread.
        SharedPreferences setting = getSharedPreferences(
            "PREF", 0);
        SharedPreferences.Editor editor = setting.edit();
        editor.putString("toPhone", phoneNumEdit.getText()
            .toString());
        editor.putString("extraPhone", extraPhoneEdit.getText().toString());
        editor.putString("name", nameEdit.getText()
            .toString());
        editor.commit();
        nameEdit.getText().toString().equals("");
      }
    });
  }
}

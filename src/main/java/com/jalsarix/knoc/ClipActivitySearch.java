/*
 * Lets the user type a page number within the range shown on screen and hands it back to
 * CurlActivity_Menu. onCreate copies the launching extras into fields. The confirm button puts the
 * typed text on the system clipboard, reads it back and sends it as num. The cancel button and the
 * back press send the num this screen was opened with. Each exit starts the menu and then finishes
 * this activity.
 */
package com.jalsarix.knoc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Number entry screen that always returns to CurlActivity_Menu. It passes back num4, name_d, mp_49,
 * mp_50 and subpath unchanged in every path.
 */
public class ClipActivitySearch extends Activity {
     String num, nameD, mp49, mp50, num4, subpath;
     TextView txtView;

     @Override
     public void onBackPressed() {
         Intent intent = new Intent(this, CurlActivity_Menu.class);
         intent.putExtra("num", num);
         intent.putExtra("num4", num4);
         intent.putExtra("name_d", nameD);
         intent.putExtra("mp_49", mp49);
         intent.putExtra("mp_50", mp50);
         intent.putExtra("subpath", subpath);
         startActivity(intent);
         // finish removes this screen, so a back press from the menu does not return to it.
         finish();
     }

     @Override
     public void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         setContentView(R.layout.main_search);

         final Button btn, btn2;
         final ClipboardManager clipboard;


         // getExtras returns null when the launching intent has no extras, so the intent must
         // include them.
         Bundle in = getIntent().getExtras();
         num = in.getString("num");
         num4 = in.getString("num4");
         nameD = in.getString("name_d");
         mp49 = in.getString("mp_49");
         mp50 = in.getString("mp_50");
         subpath = in.getString("subpath");

         final EditText input = (EditText) findViewById(R.id.input);
         btn = (Button) findViewById(R.id.btn);
         btn2 = (Button) findViewById(R.id.btn2);
         txtView = (TextView) findViewById(R.id.txt);
         // The label gives 0 through num4 as the allowed range, but the typed value is not checked
         // against it before it is returned.
         txtView.setText("0"+" ~ "+num4+" 까지 가능");
         txtView.setTextSize(18);
         input.requestFocus();
         // The decimal flag also allows a decimal point, so the returned num can be text such as
         // "12.5" as well as a whole number.
         input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
         clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);


         btn.setOnClickListener(new View.OnClickListener() {

             @Override
             public void onClick(View v) {
                 // The typed text travels through the system clipboard, replacing whatever was on
                 // it, and the value read back is what gets sent.
                 clipboard.setText(input.getText());
                 String pageText = clipboard.getText().toString();
                 Intent intent = new Intent(ClipActivitySearch.this, CurlActivity_Menu.class);

                 intent.putExtra("num", pageText);
                 intent.putExtra("num4", num4);
                 intent.putExtra("name_d", nameD);
                 intent.putExtra("mp_49", mp49);
                 intent.putExtra("mp_50", mp50);
                 intent.putExtra("subpath", subpath);
                 startActivity(intent);
                 finish();
             }
         });

         btn2.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {

                 Intent intent = new Intent(ClipActivitySearch.this, CurlActivity_Menu.class);

                 // Cancel sends back the num this screen was opened with, ignoring anything typed.
                 intent.putExtra("num", num);
                 intent.putExtra("num4", num4);
                 intent.putExtra("name_d", nameD);
                 intent.putExtra("mp_49", mp49);
                 intent.putExtra("mp_50", mp50);
                 intent.putExtra("subpath", subpath);
                 startActivity(intent);
                 finish();
             }
         });

     }

 }

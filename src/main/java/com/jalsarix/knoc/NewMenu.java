/*
 * The main menu screen, with five buttons that each open MainTabActivity on a different tab,
 * passing "tabNum" from "0" to "4" as a string. On creation it sizes the top image area and the
 * second button from the screen's pixel size, and fills in GetNewJoobo.fileName from the stored
 * dates when it is not set. The back key asks for confirmation before finishing.
 */
package com.jalsarix.knoc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

public class NewMenu extends Activity {

    static public float dpToPx(float dp, Context context){
        // Scales by density over the 160 dpi baseline. For example, at densityDpi 480 the factor
        // is 3, so 10 dp becomes 30 px.
        return dp * ((float)context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }

    public void showExitDialog() {
        // "예" finishes the activity. "아니오" has no listener, so it only dismisses the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        AlertDialog dialog = builder.setTitle(getApplicationContext().getResources().getString(R.string.app_name))
                .setMessage("종료하시겠습니까?")
                .setPositiveButton("예",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                finish();

                            }
                        })
                .setNegativeButton("아니오", null).show();
    }

    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's status bar dimension; when it is not found, the result stays 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public void onBackPressed() {
        // Overrides the default back behaviour, so leaving the menu always goes through the
        // confirmation dialog.
        showExitDialog();
    }
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newmenu);
        // Started from its own launcher entry, no bulletin is current yet: the quizzes read the
        // newest stored one, as GetNewJoobo would take it.
        java.util.List<String> stored = GetNewJoobo2.storedDates();
        if (GetNewJoobo.fileName == null && !stored.isEmpty()) {
            GetNewJoobo.fileName = stored.get(0);
        }
        Button btn1 = (Button) findViewById(R.id.btn1);
        Button btn2 = (Button) findViewById(R.id.btn2);
        Button btn3 = (Button) findViewById(R.id.btn3);
        Button btn4 = (Button) findViewById(R.id.btn4);
        Button btn5 = (Button) findViewById(R.id.btn5);

        RelativeLayout imageView = (RelativeLayout) findViewById(R.id.imageview);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        int height = dm.heightPixels;

        int width = getResources().getDisplayMetrics().widthPixels;
        ViewGroup.LayoutParams iv = imageView.getLayoutParams();
        ViewGroup.LayoutParams t = btn2.getLayoutParams();
        // Integer division happens first, so the remainder is lost. For width 1080: 1080/100 = 10,
        // times 38 = 380 px, giving a square second button.
        t.width = t.height = width/100 * 38;
        // The image area takes three fifths of the height below the status bar. For example, (1920
        // - 72)/5 * 3 = 369 * 3 = 1107 px.
        iv.height = (height - getStatusBarHeight())/5 * 3;
        iv.width = width; // set 높이와 넓이

        RelativeLayout.LayoutParams btn2lp = (RelativeLayout.LayoutParams) btn2.getLayoutParams();
        btn2lp.setMargins((int) (width/100*31 + dpToPx(10,getBaseContext())), (int) ((height - getStatusBarHeight()) / 5 * 3 - (height - getStatusBarHeight())/5 * 3 / 6 + dpToPx(10,getBaseContext())),
                (int)((width/100*31) + dpToPx(10,getBaseContext())), (int)((height - getStatusBarHeight())/100 * 27 + dpToPx(10,getBaseContext())));
        // Places the second button's top at the image area's height minus a sixth of that height,
        // plus 10 dp, so it overlaps the image's lower edge. With the numbers above and a factor
        // of 3: 1107 - 184 + 30 = 953 px.
        btn2lp.setMargins(0, (int) ( (height - getStatusBarHeight()) / 5 * 3 - (height - getStatusBarHeight())/5 * 3 / 6 + dpToPx(10, getApplicationContext()) ), 0, 0);



        // t and btn2lp are the same params object returned by getLayoutParams, so both the size
        // and the margins end up applied.
        btn2.setLayoutParams(t);
        btn2.setLayoutParams(btn2lp);

        imageView.setLayoutParams(iv); // 이미지 변수를 레이아웃 파라미터로 교체

        // Every button opens a new MainTabActivity and leaves this menu on the back stack.
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i = new Intent(getApplicationContext(), MainTabActivity.class);
                i.putExtra("tabNum", "0");
                startActivity(i);
            }
        });

        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i = new Intent(getApplicationContext(), MainTabActivity.class);
                i.putExtra("tabNum", "1");
                startActivity(i);
            }
        });

        btn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i = new Intent(getApplicationContext(), MainTabActivity.class);
                i.putExtra("tabNum", "2");
                startActivity(i);
            }
        });

        btn4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i = new Intent(getApplicationContext(), MainTabActivity.class);
                i.putExtra("tabNum", "3");
                startActivity(i);
            }
        });

        btn5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i = new Intent(getApplicationContext(), MainTabActivity.class);
                i.putExtra("tabNum", "4");
                startActivity(i);
            }
        });


    }



}

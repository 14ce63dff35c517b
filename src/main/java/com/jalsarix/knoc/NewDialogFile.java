/*
 * An activity whose only job on creation is to show an update prompt that cannot be dismissed with
 * back or an outside tap. "Update" starts ZipDown and closes this activity, and "later" just
 * closes it, so the activity always ends through one of the two buttons. The message includes the
 * app name from resources.
 */
package com.jalsarix.knoc;

import android.support.v7.app.AppCompatActivity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

public class NewDialogFile extends AppCompatActivity {

    public void showUpdateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, 5);
        AlertDialog dialog = builder.setTitle("데이터 업데이트")
                .setMessage(getApplicationContext().getResources().getString(R.string.app_name) + "에 데이터 업데이트가 있습니다.")
                .setCancelable(false)
                .setPositiveButton("업데이트 하기(권장)",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // ZipDown is started before finish, so the user lands on the
                                // download screen rather than the screen behind this one.
                                Intent i = new Intent(NewDialogFile.this, ZipDown.class);
                                startActivity(i);
                                finish();

                            }
                        })
                .setNegativeButton("나중에 하기",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        }).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Must come before any content is set. No layout is set afterwards, so only the dialog is
        // shown.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        showUpdateDialog();
    }

}

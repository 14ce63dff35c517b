/*
 * Acts as the launch screen: it checks four runtime permissions, requests the missing ones and
 * moves on to FirstPage2 once all are granted. onCreate either forwards at once, storing the SIM
 * number first, or starts a request with code 4. onRequestPermissionsResult stores the number
 * again and, on success, opens FirstPage2 and finishes. On failure it shows one of two dialogs,
 * chosen by hasCorePermissions: one that re-requests only the denied permissions, using their
 * count as request code, or one that opens the app's system settings page. A local broadcast
 * receiver is registered from onResume to onPause.
 */
package com.jalsarix.knoc;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;

import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;

public class BrandNew extends AppCompatActivity {

    private BroadcastReceiver receiver;

    /**
     * Shown when a request fails while a rationale is still due for phone state or storage write;
     * OK asks again for just the permissions still denied.
     */
    private void showPermissionRequiredDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this,
                AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setTitle(getApplicationContext().getResources().getString(R.string.app_name));
        builder.setMessage("모든 권한사용에 동의하셔야 이용 가능합니다.");
        builder.setCancelable(true);
        builder.setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                requestDeniedPermissions();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Shown when a request fails while hasCorePermissions is true, which includes permissions
     * denied with the system's option not to ask again.
     */
    private void showSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this,
                AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setTitle(getApplicationContext().getResources().getString(R.string.app_name));
        builder.setMessage("앱을 이용하시려면 환경설정에 들어가셔서 권한을 허용해주세요.");
        builder.setCancelable(true);
        // OK opens this app's page in the system settings, where a permission denied for good can
        // still be allowed; the app is started again afterwards.
        builder.setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                startActivity(new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, android.net.Uri.fromParts("package", getPackageName(), null)));
                finish();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Called at the end of every onCreate, including launches that have already called finish.
     */
    private void subscribeToTopic() {
        FirebaseMessaging.getInstance().subscribeToTopic("knoc_test");
    }

    /**
     * Order matters: the first request sends this array, and onRequestPermissionsResult reads
     * grantResults by position, so index 0 is external-storage write and index 3 is calling.
     */
    String[] permissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CALL_PHONE
    };

    /**
     * The first request asks for all four, and its results are judged on all four.
     */
    int requestCode = 4;

    /**
     * Once one permission is missing, requests all four, including those already granted, then
     * returns so only one request is made; with all granted it does nothing.
     */
    public void requestMissingPermissions() {

        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(this, permissions, requestCode);

                return;
            }
        }
    }

    public boolean hasAllPermissions() {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when the system would show no rationale for either phone state or storage write;
     * shouldShowRequestPermissionRationale is false when a permission is granted, has never been
     * asked, or was denied with do-not-ask-again, so true here does not mean granted.
     */
    public boolean hasCorePermissions() {
        return !(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE) || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE));
    }

    /**
     * Stores the SIM's line number as "pref"/"phoneNum" in the form the other screens compare:
     * digits only, with the leading 0 ("+82 10-1234-5678" is stored as "01012345678").
     */
    private void storePhoneNumber() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // getLine1Number can return null or an empty string; then nothing is stored and any
        // earlier phoneNum is kept.
        String number = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getLine1Number();
        String digits = number == null ? "" : number.replaceFirst("^\\+82", "0").replaceAll("[^0-9]", "");
        if (!digits.isEmpty()) {
            // apply updates the in-memory preferences at once and writes to disk in the
            // background.
            getSharedPreferences("pref", MODE_PRIVATE).edit().putString("phoneNum", digits).apply();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);


        // finish() does not end onCreate, so the extras check and topic subscription below still
        // run. An event launch is started by the extras check instead.
        if (hasAllPermissions() && !"True".equals(getIntent().getStringExtra("event"))) {
            storePhoneNumber();
            startActivity(new Intent(this, FirstPage2.class));
            finish();
        } else {
            // Requests nothing when all four are already granted.
            requestMissingPermissions();
        }


        // Only an "event" extra equal to "True" is acted on, once every permission is granted. It
        // is forwarded to FirstPage2 as "value".
        if (getIntent().getExtras() != null) {
            for (String key : getIntent().getExtras().keySet()) {
                String value = getIntent().getExtras().getString(key);
                if (key.equals("event")) {

                    if (value.equals("True") && hasAllPermissions()) {
                        Intent intent = new Intent(this, FirstPage2.class);
                        intent.putExtra("value", value);
                        startActivity(intent);
                        finish();
                    }
                }
            }
        }
        subscribeToTopic();


    }


    /**
     * Pairs with the two registrations in onResume, so the receiver listens only while this screen
     * is in the foreground.
     */
    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onPause();
    }

    /**
     * Re-requests only the permissions still denied, in the permissions array order, and passes
     * their count as request code: if storage read and calling are denied, the array holds those
     * two and the code is 2. With none denied the code is 0, which onRequestPermissionsResult
     * handles in no branch.
     */
    public void requestDeniedPermissions() {
        ArrayList<String> deniedPermissionsArray = new ArrayList<String>();
        for (String permissionString : permissions) {
            if (ContextCompat.checkSelfPermission(this, permissionString) != PackageManager.PERMISSION_GRANTED) {
                deniedPermissionsArray.add(permissionString);
            }
        }
        String[] deniedPermissionsString = new String[deniedPermissionsArray.size()];
        deniedPermissionsArray.toArray(deniedPermissionsString);
        ActivityCompat.requestPermissions(
                this,
                deniedPermissionsString, deniedPermissionsString.length);
    }

    /**
     * Request codes 1 to 4 are handled. Each checks that many leading grantResults.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           final String permissions[], int[] grantResults) {
        // Runs before any branch, so the number is saved as soon as phone state is granted, even
        // if other permissions were refused.
        storePhoneNumber();
        // This test only picks the failure path: true leads to the settings dialog, false to the
        // dialog that asks again; success opens FirstPage2 either way.
        if (hasCorePermissions()) {
            if (requestCode == 1) {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(this, FirstPage2.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    overridePendingTransition(0, 0);
                    startActivity(intent);
                    finish();
                    return;

                } else {
                    showSettingsDialog();
                    return;
                }
            } else if (requestCode == 2) {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED
                        ) {
                    Intent intent = new Intent(this, FirstPage2.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    overridePendingTransition(0, 0);
                    startActivity(intent);
                    finish();
                    return;
                } else {
                    showSettingsDialog();
                    return;
                }
            } else if (requestCode >= 3) {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED
                        && grantResults[2] == PackageManager.PERMISSION_GRANTED
                        && (grantResults.length == 3 || grantResults[3] == PackageManager.PERMISSION_GRANTED)) {
                    Intent intent = new Intent(this, FirstPage2.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    overridePendingTransition(0, 0);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(0, 0);
                    return;
                } else {
                    showSettingsDialog();
                    return;
                }
            }
        } else {
            if (requestCode == 1) {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // This path starts FirstPage2 with startActivityForResult and then finishes,
                    // with no transition animation.
                    Intent i = new Intent(this, FirstPage2.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivityForResult(i, 0);

                    overridePendingTransition(0, 0);
                    finish();
                    return;

                } else {
                    showPermissionRequiredDialog();
                    return;
                }
            } else if (requestCode == 2) {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED
                        ) {
                    Intent i = new Intent(this, FirstPage2.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivityForResult(i, 0);

                    overridePendingTransition(0, 0);
                    finish();
                    return;
                } else {
                    showPermissionRequiredDialog();
                    return;
                }
            } else if (requestCode >= 3) {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED
                        && grantResults[2] == PackageManager.PERMISSION_GRANTED
                        && (grantResults.length == 3 || grantResults[3] == PackageManager.PERMISSION_GRANTED)) {
                    Intent intent = new Intent(this, FirstPage2.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    overridePendingTransition(0, 0);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivityForResult(intent, 0);
                    overridePendingTransition(0, 0);
                    finish();
                    overridePendingTransition(0, 0);
                    return;
                } else {
                    showPermissionRequiredDialog();
                }
            }
        }
    }

    /**
     * Registers the receiver for the "registrationComplete" and "pushNotification" local
     * broadcasts and, each time the screen resumes, calls NotificationHelper.cancelNotifications
     * with the application context.
     */
    @Override
    protected void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("registrationComplete"));
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("pushNotification"));

        NotificationHelper.cancelNotifications(getApplicationContext());
    }
}

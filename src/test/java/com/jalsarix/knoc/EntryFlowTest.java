/*
 * Drives the first-launch permission flow of BrandNew: launchBrandNew resets the process, builds
 * the activity and returns the permission request it made, and each test answers that request with
 * chosen result codes. When every permission is granted, the phone number is stored and the flow
 * passes FirstPage2 and Splash2 before a web view loads the app's page. A refused permission keeps
 * the user on BrandNew behind a dialog, and a refusal that needs explaining asks again until
 * everything is granted.
 */
package com.jalsarix.knoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.webkit.WebView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(KnocRunner.class)
public class EntryFlowTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The array gives the caller the activity, since the return value is the request it made.
     */
    private ShadowActivity.PermissionsRequest launchBrandNew(BrandNew[] out) {
        Host.startProcess();
        out[0] = Robolectric.buildActivity(BrandNew.class).setup().get();
        return shadowOf(out[0]).getLastRequestedPermission();
    }

    @Test
    public void grantedPermissionsStoreThePhoneAndLeadThroughSplashToTheWebApp() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A notification posted beforehand shows that launch clears existing notifications.
        nm.notify(1, new Notification());
        // The number is set in international form with spaces and a dash, and is expected back as
        // plain local digits.
        shadowOf(app.getSystemService(TelephonyManager.class)).setLine1Number("+82 10-1234-5678");
        BrandNew[] brandNew = new BrandNew[1];
        ShadowActivity.PermissionsRequest request = launchBrandNew(brandNew);
        assertEquals(4, request.requestedPermissions.length);
        assertEquals(0, shadowOf(nm).size());
        // Launch queues a topic subscription in Firebase's stored operation queue.
        assertTrue(Host.topicOperations().contains("S!knoc_test"));

        // The grants are recorded in the application as well as passed in the result array, so
        // both tell the same story.
        shadowOf(app).grantPermissions(request.requestedPermissions);
        brandNew[0].onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {0, 0, 0, 0});
        assertEquals("01012345678", app.getSharedPreferences("pref", 0).getString("phoneNum", ""));
        assertTrue(Host.followStarted() instanceof FirstPage2);
        assertTrue(Host.followStarted() instanceof Splash2);
        // Splash2 moves on only after its delay, so the main looper's clock is advanced 1.5 s.
        shadowOf(Looper.getMainLooper()).idleFor(1500, TimeUnit.MILLISECONDS);
        WebView view = (WebView) Host.followStarted().findViewById(R.id.web);
        assertEquals("https://mobile.example/app/", shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void refusedStoragePermissionShowsTheDialogAndStays() {
        BrandNew[] brandNew = new BrandNew[1];
        ShadowActivity.PermissionsRequest request = launchBrandNew(brandNew);
        brandNew[0].onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED, 0, 0, 0});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("앱을 이용하시려면 환경설정에 들어가셔서 권한을 허용해주세요.",
                shadowOf(dialog).getMessage().toString());
        // Nothing is started while storage is refused.
        assertNull(Host.followStarted());
        // The dialog's neutral button opens the system's app-details settings.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

        brandNew[0] = Robolectric.buildActivity(BrandNew.class).setup().get(); // storage granted, the phone refused
        request = shadowOf(brandNew[0]).getLastRequestedPermission();
        brandNew[0].onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {0, 0, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // A different dialog appears for the refused phone permissions, and again nothing starts.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() != dialog);
        assertNull(Host.followStarted());
    }

    @Test
    public void explainedRequestsAskAgainUntilGrantedAndAnEventLaunchStartsOnce() {
        BrandNew[] brandNew = new BrandNew[1];
        ShadowActivity.PermissionsRequest request = launchBrandNew(brandNew);
        // Asking for an explanation of the phone-state permission leads to the explaining dialog
        // instead of the settings dialog.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(android.Manifest.permission.READ_PHONE_STATE, true);
        int[] refused = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        brandNew[0].onRequestPermissionsResult(request.requestCode, request.requestedPermissions, refused);
        AlertDialog explained = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("모든 권한사용에 동의하셔야 이용 가능합니다.", shadowOf(explained).getMessage().toString());
        // The dialog's button makes BrandNew ask for the permissions again.
        explained.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        request = shadowOf(brandNew[0]).getLastRequestedPermission();
        brandNew[0].onRequestPermissionsResult(request.requestCode, request.requestedPermissions, refused); // all four again
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() != explained);

        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.CALL_PHONE);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        request = shadowOf(brandNew[0]).getLastRequestedPermission();
        // With phone state and calls already granted, the repeated request asks only for the
        // remaining two.
        assertEquals(2, request.requestedPermissions.length);
        shadowOf(app).grantPermissions(request.requestedPermissions);
        shadowOf(app).clearNextStartedActivities(); // the permission prompts
        brandNew[0].onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {0, 0});
        assertEquals(FirstPage2.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // FirstPage2 is started exactly once.
        assertNull(shadowOf(app).getNextStartedActivity());

        // A launch with the event extra set to "True" starts one activity carrying that value as
        // "value".
        Robolectric.buildActivity(BrandNew.class, new android.content.Intent().putExtra("event", "True")).setup();
        assertEquals("True", shadowOf(app).getNextStartedActivity().getStringExtra("value"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}

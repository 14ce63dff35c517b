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

    private ShadowActivity.PermissionsRequest launchBrandNew(BrandNew[] out) {
        Host.startProcess();
        out[0] = Robolectric.buildActivity(BrandNew.class).setup().get();
        return shadowOf(out[0]).getLastRequestedPermission();
    }

    @Test
    public void grantedPermissionsStoreThePhoneAndLeadThroughSplashToTheWebApp() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(1, new Notification());
        shadowOf(app.getSystemService(TelephonyManager.class)).setLine1Number("+82 10-1234-5678");
        BrandNew[] brandNew = new BrandNew[1];
        ShadowActivity.PermissionsRequest request = launchBrandNew(brandNew);
        assertEquals(4, request.requestedPermissions.length);
        assertEquals(0, shadowOf(nm).size());
        assertTrue(Host.topicOperations().contains("S!knoc_test"));

        shadowOf(app).grantPermissions(request.requestedPermissions);
        brandNew[0].onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {0, 0, 0, 0});
        assertEquals("01012345678", app.getSharedPreferences("pref", 0).getString("phoneNum", ""));
        assertTrue(Host.followStarted() instanceof FirstPage2);
        assertTrue(Host.followStarted() instanceof Splash2);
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
        assertNull(Host.followStarted());
    }
}

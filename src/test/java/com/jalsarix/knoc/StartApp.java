package com.jalsarix.knoc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start command: Robolectric, as the app's host, launches the activity named by
 * -Dstart (BrandNew by default, with string extras from -Dextras=key=value,...) on a phone whose
 * data folder holds the content of -Dstorage=folder and whose line number is -Dphone (none by
 * default), grants what the user is asked for, follows every activity the app starts, prints each screen's visible texts
 * (a web view's loaded address), saves a PNG of it under target/screens/ and, where the screen
 * starts nothing by itself, taps it once (its first clickable view, or its middle).
 */
@RunWith(KnocRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Host.startProcess();
        if (System.getProperty("storage") != null) {
            Path from = Paths.get(System.getProperty("storage"));
            try (Stream<Path> files = Files.walk(from)) {
                for (Path file : (Iterable<Path>) files::iterator) {
                    File to = new File(Host.dataDir(), from.relativize(file).toString());
                    if (Files.isDirectory(file)) {
                        to.mkdirs();
                    } else {
                        Files.copy(file, to.toPath());
                    }
                }
            }
        }
        if (System.getProperty("phone") != null) {
            shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class))
                    .setLine1Number(System.getProperty("phone"));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(),
                Class.forName("com.jalsarix.knoc." + System.getProperty("start", "BrandNew")));
        for (String pair : System.getProperty("extras", "").split(",")) {
            if (pair.contains("=")) {
                intent.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            }
        }
        Activity activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        File dir = new File("target/screens");
        dir.mkdirs();
        for (int screen = 1; activity != null && screen <= 12; screen++) {
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            if (request != null) {
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
                int[] granted = new int[request.requestedPermissions.length];
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            View shown = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView()
                    : activity.getWindow().getDecorView();
            String name = String.format("%02d-%s", screen, activity.getClass().getSimpleName());
            System.out.println("== " + name + (shown == activity.getWindow().getDecorView() ? "" : " (dialog)"));
            printTexts(shown);
            save(shown, new File(dir, name + ".png"));
            activity = awaitStarted();
            if (activity == null) {
                // A screen that starts nothing by itself is tapped once, as a user would: on its
                // first clickable view, or in its middle.
                View target = firstClickable(shown);
                View hit = target != null ? target : shown;
                int[] at = new int[2];
                hit.getLocationInWindow(at);
                for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                    shown.dispatchTouchEvent(MotionEvent.obtain(0, 0, action,
                            at[0] + hit.getWidth() / 2, at[1] + hit.getHeight() / 2, 0));
                }
                activity = awaitStarted();
            }
        }
    }

    private static Activity awaitStarted() throws InterruptedException {
        Activity next = null;
        for (int wait = 0; wait < 20 && next == null; wait++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
            Thread.sleep(100);
            next = Host.followStarted();
        }
        return next;
    }

    private static View firstClickable(View view) {
        if (view.getVisibility() != View.VISIBLE || view.isClickable()) {
            return view.getVisibility() == View.VISIBLE ? view : null;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = firstClickable(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof WebView) {
            System.out.println("  web: " + shadowOf((WebView) view).getLastLoadedUrl());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }

    private static void save(View view, File file) throws Exception {
        if (view.getWidth() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 480, 800);
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

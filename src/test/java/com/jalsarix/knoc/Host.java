package com.jalsarix.knoc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Window;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;
import android.widget.TabHost;

import com.google.firebase.FirebaseApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import com.google.firebase.provider.FirebaseInitProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

/**
 * The parts of Android's host that Robolectric leaves to the test: starting the process anew with
 * the providers the manifest declares, and starting the activity an activity asked for.
 */
final class Host {

    private Host() {
    }

    /** Robolectric's stand-in TabHost draws no tabs; the app's tab screen needs the real one. */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    /** Android's WebView restores nothing from a null state, where Robolectric's throws. */
    @Implements(WebView.class)
    public static class NullSafeWebView extends ShadowWebView {
        @Implementation
        @Override
        protected WebBackForwardList restoreState(Bundle inState) {
            return inState == null ? null : super.restoreState(inState);
        }
    }

    /** Starts a tab's activity as Android's activity thread would, and hands its window to the tab. */
    @Implements(LocalActivityManager.class)
    public static class TabActivities {
        @Implementation
        protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get().getWindow();
        }
    }

    static void startProcess() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Every phone's external storage holds Android/data.
        new File(Environment.getExternalStorageDirectory(), "Android/data").mkdirs();
        // A new process has fresh statics; Robolectric keeps the JVM, so Firebase's are cleared.
        FirebaseApp.clearInstancesForTest();
        ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(Host.class.getClassLoader(),
                "com.google.firebase.messaging.TopicsStore"), "topicsStoreWeakReference", null);
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.jalsarix.knoc.firebaseinitprovider");
    }

    /** The app's data folder on external storage. */
    static File dataDir() {
        return new File(Environment.getExternalStorageDirectory(), "Android/data/com.jalsarix.knoc");
    }

    /** Writes a file under the data folder, making its folders. */
    static File write(String path, String content) {
        File file = new File(dataDir(), path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes("UTF-8"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return file;
    }

    /** Shows the pager's page at the position and returns its fragment. */
    static Fragment page(Activity screen, int position) {
        ViewPager pager = (ViewPager) screen.findViewById(R.id.container);
        pager.setCurrentItem(position);
        shadowOf(Looper.getMainLooper()).idle();
        return (Fragment) pager.getAdapter().instantiateItem(pager, position);
    }

    /** Deletes a file or a folder with everything in it. */
    static void delete(File file) {
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            delete(children[i]);
        }
        file.delete();
    }

    /** What the push server stand-in has recorded. */
    static String pushes() {
        try {
            File records = new File("target/stubs/fcm.txt");
            return records.exists() ? new String(java.nio.file.Files.readAllBytes(records.toPath()), "UTF-8") : "";
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Reads a file under the data folder. */
    static String read(String path) {
        try {
            return new String(java.nio.file.Files.readAllBytes(new File(dataDir(), path).toPath()), "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Writes a small JPEG image under the data folder. */
    static File writeImage(String path) {
        File file = write(path, "");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return file;
    }

    /** Runs the main thread, its clock and background work until the condition holds (10 s at most). */
    static boolean await(BooleanSupplier condition) {
        for (int i = 0; i < 100; i++) {
            if (condition.getAsBoolean()) {
                return true;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                break;
            }
        }
        return false;
    }

    /** Lets the main thread and the screens' file loads run for half a second. */
    static void settle() {
        long end = System.currentTimeMillis() + 500;
        await(() -> System.currentTimeMillis() > end);
    }

    /** The topic subscriptions Firebase has queued for its server, waited for a while. */
    static String topicOperations() {
        SharedPreferences store = RuntimeEnvironment.getApplication().getSharedPreferences("com.google.android.gms.appid", 0);
        await(() -> !store.getString("topic_operation_queue", "").isEmpty());
        return store.getString("topic_operation_queue", "");
    }

    /** Creates, starts and resumes the app's activity last asked for; null when none was. */
    static Activity followStarted() {
        Intent next;
        do {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) {
                return null;
            }
        } while (next.getComponent() == null);
        try {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}

package com.jalsarix.knoc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The parts of Android's host that Robolectric leaves to the test: starting the process anew with
 * the providers the manifest declares, and starting the activity an activity asked for.
 */
final class Host {

    private Host() {
    }

    static void startProcess() {
        // A new process has fresh statics; Robolectric keeps the JVM, so Firebase's are cleared.
        FirebaseApp.clearInstancesForTest();
        ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(Host.class.getClassLoader(),
                "com.google.firebase.messaging.TopicsStore"), "topicsStoreWeakReference", null);
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.jalsarix.knoc.firebaseinitprovider");
    }

    /** The topic subscriptions Firebase has queued for its server, waited for a while. */
    static String topicOperations() {
        SharedPreferences store = RuntimeEnvironment.getApplication().getSharedPreferences("com.google.android.gms.appid", 0);
        for (int i = 0; i < 50 && store.getString("topic_operation_queue", "").isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                break;
            }
        }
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

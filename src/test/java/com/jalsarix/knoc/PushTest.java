/*
 * Drives the push features under Robolectric, starting each test with Host.startProcess so
 * Firebase starts anew and external storage is mounted. The settings switch stores pushEnabled and
 * queues Firebase topic changes for the stored phone's topic. The admin gate sits in front of the
 * composer, which checks its fields and then sends two messages. The messaging service posts a
 * notification whose tap leads to a screen chosen by its action. The data-update prompt finishes
 * on refusal, and on acceptance runs ZipDown and then GetNewJoobo2.
 */
package com.jalsarix.knoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Switch;

import com.google.firebase.messaging.RemoteMessage;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * KnocRunner leaves org.apache.http to the app's own client, so requests the app makes through
 * DefaultHttpClient work here.
 */
@RunWith(KnocRunner.class)
public class PushTest {

    private final android.app.Application app = RuntimeEnvironment.getApplication();

    @Before
    public void start() {
        Host.startProcess();
    }

    @Test
    public void pushSwitchFollowsTheTopicsOfTheStoredPhone() {
        // The topics asserted below end with this number, so it is stored before the screen is
        // built.
        app.getSharedPreferences("pref", 0).edit().putString("phoneNum", "01012345678").commit();
        Activity settings = Robolectric.buildActivity(Push_Setting.class).setup().get();
        Switch toggle = (Switch) settings.findViewById(R.id.pushswitch);
        // No pushEnabled is stored in a fresh process, and the switch starts on.
        assertTrue(toggle.isChecked());
        toggle.setChecked(false);
        assertFalse(app.getSharedPreferences("pref", 0).getBoolean("pushEnabled", true));
        // Firebase keeps pending topic changes in topic_operation_queue, an unsubscribe as "U!"
        // plus the topic and a subscribe as "S!"; Host.topicOperations waits until the queue is
        // non-empty.
        assertTrue(Host.topicOperations().contains("U!knoc_01012345678"));
        toggle.setChecked(true);
        assertTrue(app.getSharedPreferences("pref", 0).getBoolean("pushEnabled", false));
        // The subscribe is awaited on its own because the queue can still hold only the earlier
        // unsubscribe when the switch turns back on.
        assertTrue(Host.await(() -> Host.topicOperations().contains("S!knoc_01012345678")));
    }

    @Test
    public void adminGateOpensTheComposerWhichSendsBothMessages() {
        app.getSharedPreferences("pref", 0).edit().putString("phoneNum", "01099990000").commit();
        Robolectric.buildActivity(Frontpush.class).setup();
        // A number other than the admin's gets only the admins-only toast; it is awaited because
        // the check may end after setup returns.
        assertTrue(Host.await(() -> "관리자만 사용할 수 있는 메뉴입니다".equals(ShadowToast.getTextOfLatestToast())));
        // With the admin's number stored, Frontpush starts CustomPush instead of refusing.
        app.getSharedPreferences("pref", 0).edit().putString("phoneNum", "01046605281").commit();
        Robolectric.buildActivity(Frontpush.class).setup();
        assertTrue(Host.await(() -> shadowOf(app).peekNextStartedActivity() != null));
        Activity composer = Host.followStarted();
        assertTrue(composer instanceof CustomPush);

        composer.findViewById(R.id.push).performClick();
        // The title is checked before the message, and a tap sends only when both are filled.
        assertEquals("제목이 비어있습니다", ShadowToast.getTextOfLatestToast());
        ((EditText) composer.findViewById(R.id.titleText)).setText("총회 안내");
        composer.findViewById(R.id.push).performClick();
        assertEquals("메세지가 비어있습니다", ShadowToast.getTextOfLatestToast());
        ((EditText) composer.findViewById(R.id.messageText)).setText("토요일 오후 2시");
        composer.findViewById(R.id.push).performClick();
        // Host.pushes returns the recorded request bodies as JSON text with escaped slashes: one
        // send goes to topic knocIOStest as a notification and carries the message text.
        assertTrue(Host.await(() -> Host.pushes().contains("\\/topics\\/knocIOStest\",\"notification\"")
                && Host.pushes().contains("토요일 오후 2시")));
        // The second send, to knoc_test as data, is checked only after the first is seen; it is
        // not awaited on its own.
        assertTrue(Host.pushes().contains("\\/topics\\/knoc_test\",\"data\""));
    }

    @Test
    public void incomingPushShowsANotificationThatOpensTheScreenOfItsAction() throws Exception {
        // The service is created directly and handed built RemoteMessages, so no server is
        // involved.
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Each pair is an action value and where a tap should lead: an activity class name, or a
        // web address for new_notice; an empty action leads to BrandNew.
        String[][] actions = {{"new_secret", ViewListResult_Secret.class.getName()}, {"response_open", ViewListResult_Secret2.class.getName()},
            {"new_adminzone", ViewListResult_Open2.class.getName()}, {"new_notice", "https://board.example/bbs/board.php?bo_table=notice&device=mobile"},
            {"", BrandNew.class.getName()}};
        for (String[] action : actions) {
            service.onMessageReceived(new RemoteMessage.Builder("knoc_test").addData("message", "새 글")
                    .addData("body", "확인해 주세요").addData("action", action[0]).build());
            // Each message is looked up under notification id 0, so the service posts every one
            // with that id and each replaces the one before.
            Notification shown = shadowOf(manager).getNotification(0);
            assertEquals("새 글", shown.extras.getString(Notification.EXTRA_TITLE));
            // The last saved intent is the one a tap brings to the front; any earlier ones sit
            // under it.
            Intent tap = shadowOf(shown.contentIntent).getSavedIntents()[shadowOf(shown.contentIntent).getSavedIntents().length - 1];
            // Activities are compared by component class name, web pages by the intent's data.
            assertEquals(action[1], tap.getComponent() != null ? tap.getComponent().getClassName() : tap.getDataString());
        }
        // The token refresh is only run, and the test passes as long as it does not throw.
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get().onTokenRefresh();
    }

    @Test
    public void dataUpdateDownloadsTheEditionAndGoesOnOrWaits() {
        GetNewJoobo2.currentDate = null; // a fresh process: the newest stored edition is updated
        // One edition folder with an empty menu title file, which the downloaded edition must
        // overwrite.
        Host.write("20231231/img/menu0/menutitle.txt", "");
        // This folder name fails storedDates' eight-digit pattern, so it is skipped when the
        // newest edition is picked.
        Host.write("dodream1/0.jpg", "");
        Activity prompt = Robolectric.buildActivity(NewDialogFile.class).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(Host.await(prompt::isFinishing));

        Robolectric.buildActivity(NewDialogFile.class).setup();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertTrue(Host.followStarted() instanceof ZipDown);
        // The file now holds the downloaded content, which shows that the unpack wrote over the
        // existing file.
        assertTrue(Host.await(() -> Host.read("20231231/img/menu0/menutitle.txt").equals("1#지난 소식")));
        assertTrue(Host.await(() -> shadowOf(app).peekNextStartedActivity() != null));
        // After unpacking, the download task starts the intent ZipDown gave it, GetNewJoobo2,
        // which picks the newest edition again.
        assertTrue(Host.followStarted() instanceof GetNewJoobo2);
    }
}

/*
 * Turns each incoming Firebase message into a system notification. The title and text come from
 * the data payload keys "message" and "body", and the "action" key chooses which app screen or
 * board web page opens when the notification is tapped. onMessageReceived stores action in a field
 * just before calling showNotification, which reads it. All notifications share id 0, so a new one
 * replaces the one shown before it.
 */
package com.jalsarix.knoc;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    NotificationCompat.Builder notificationBuilder;
    /**
     * Set by onMessageReceived and read by showNotification, so it must be assigned before that
     * call.
     */
    String action;

    public MyFirebaseMessagingService() {

    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.e("FirebaseMessageService", "onMessageReceived");
        Log.d("FirebaseMessageService", "From: " + remoteMessage.getFrom());

        if (remoteMessage.getData().size() > 0) {
            Log.d("FirebaseMessageService", "Message data payload: " + remoteMessage.getData());
        }

        if (remoteMessage.getNotification() != null) {
            Log.d("FirebaseMessageService", "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }

        // Read from the data map, not from the notification part; a missing key gives a null title
        // or text.
        String notificationTitle = remoteMessage.getData().get("message");
        String notificationBody = remoteMessage.getData().get("body");
        action = remoteMessage.getData().get("action");

        showNotification(notificationTitle, notificationBody);

    }

    private void showNotification(String contentTitle, String contentText) {

        Intent notificationIntent = null;
        // A null or empty action, or one matched by no branch, opens BrandNew.
        if(action != null && !action.equals(""))
        {
            // Each pair of new/response actions maps to one screen; for example, "response_open"
            // opens ViewListResult_Secret2.
            if(action.equals("new_secret") || action.equals("response_secret"))
                notificationIntent = new Intent(this,ViewListResult_Secret.class);
            else if(action.equals("new_open") || action.equals("response_open"))
                notificationIntent = new Intent(this,ViewListResult_Secret2.class);
            else if(action.equals("new_adminzone") || action.equals("response_adminzone"))
                notificationIntent = new Intent(this,ViewListResult_Open2.class);
            else if(action.equals("new_notice"))
            {
                // An ACTION_VIEW intent with an https address is handled by whatever app opens web
                // links, usually a browser.
                notificationIntent = new Intent(Intent.ACTION_VIEW);
                notificationIntent.setData(Uri.parse("https://board.example/bbs/board.php?bo_table=notice&device=mobile"));
            }
            else if(action.equals("new_event"))
            {
                notificationIntent = new Intent(Intent.ACTION_VIEW);
                notificationIntent.setData(Uri.parse("https://board.example/bbs/board.php?bo_table=event&device=mobile"));
            }
            else if(action.equals("new_board"))
            {
                notificationIntent = new Intent(Intent.ACTION_VIEW);
                notificationIntent.setData(Uri.parse("https://board.example/bbs/board.php?bo_table=board&device=mobile"));
            }
            else if(action.equals("new_member"))
            {
                notificationIntent = new Intent(Intent.ACTION_VIEW);
                notificationIntent.setData(Uri.parse("https://members.board.example/bbs/bbs/board.php?bo_table=member"));
            }
            else
                notificationIntent = new Intent(this,BrandNew.class);
        }
        else
            notificationIntent = new Intent(this,BrandNew.class);

        // If the target activity is already in the task, the activities above it are cleared.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        PendingIntent intent = PendingIntent.getActivity(this, 0,
                notificationIntent, PendingIntent.FLAG_ONE_SHOT);

        // Wraps the target together with any parent activities declared for it, so back from the
        // opened screen goes to the parent. FLAG_UPDATE_CURRENT with request code 0 makes each new
        // notification replace the earlier pending intent's extras.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addNextIntentWithParentStack(notificationIntent);
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(0,PendingIntent.FLAG_UPDATE_CURRENT);


        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // 오레오 이상에서는 알림 채널을 만들어 사용한다.
        String channelCreated = "no";
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Android 8.0 and later need a channel. Here it is created under the id "knoc" each time;
        // creating a channel with an existing id does not add a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelID = "knoc";
            String channelName = "knoc";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel notificationChannel = new NotificationChannel(channelID, channelName, importance);
            notificationManager.createNotificationChannel(notificationChannel);
            notificationBuilder = new NotificationCompat.Builder(this, notificationChannel.getId());
            channelCreated = "yes";
              } else {
            // On older versions the builder ignores the channel id.
            String channelID = "knoc";
            notificationBuilder = new NotificationCompat.Builder(this, channelID);
        }
        Log.e("notificationChannel", channelCreated);
        notificationBuilder.setSound(alarmSound);
        notificationBuilder.setSmallIcon(R.drawable.ic_launcher); // Must Small Icon
        notificationBuilder.setContentText(contentText);
        notificationBuilder.setContentTitle(contentTitle);
        notificationBuilder.setContentIntent(resultPendingIntent);
        notificationBuilder.setAutoCancel(true);
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(contentText);
        notificationBuilder.setStyle(bigTextStyle);
        // The full-screen intent and PRIORITY_MAX ask for a pop-up display; on Android 8.0 and
        // later the channel's default importance governs instead.
        notificationBuilder.setFullScreenIntent(resultPendingIntent, true);
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
        notificationBuilder.setWhen(0L);

        // The fixed id 0 means only the latest notification stays visible.
        notificationManager.notify(0 /* ID of notification */,
                notificationBuilder.build());
    }
}

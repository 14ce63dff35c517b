/*
 * Clears every notification this app has posted, through the system NotificationManager.
 */
package com.jalsarix.knoc;

import android.app.NotificationManager;
import android.content.Context;

public class NotificationHelper {

    public static void cancelNotifications (final Context context) {
        NotificationManager notificationManager= (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

}

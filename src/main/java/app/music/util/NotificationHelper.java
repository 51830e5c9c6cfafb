/*
 * Ties notification builders and channel lookup to one channel id, "my_service". That channel must
 * be created elsewhere for either helper to be useful.
 */
package app.music.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

public abstract class NotificationHelper {

    public static Notification.Builder createBuilder(Context context) {
        // The channel-id constructor places every notification from this builder in that channel.
        return new Notification.Builder(context, "my_service");
    }

    public static NotificationChannel getChannel(NotificationManager notificationManager) {
        return notificationManager.getNotificationChannel("my_service");
    }

}

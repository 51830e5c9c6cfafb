package app.res;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public abstract class PendingIntentCompat {
    /**
     * Returns a PendingIntent which provides the given Intent to an Android
     * Service.
     */
    public static PendingIntent getServicePendingIntent(Context context, Intent intent) {
        // On Oreo and later, the service is started as a foreground service. In both cases request
        // code 0 means equal intents share one PendingIntent.
        if (isOreoOrLater) {
            return PendingIntent.getForegroundService(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        }
    }

    /**
     * Evaluated once, at class load.
     */
    public static final boolean isOreoOrLater = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O);
}

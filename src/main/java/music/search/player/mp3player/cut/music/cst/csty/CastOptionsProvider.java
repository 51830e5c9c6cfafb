/*
 * Supplies the Cast framework with its options: a receiver application id, a media notification
 * with four transport actions, and media options that send both the notification and the expanded
 * controller to ExpandedControlsActivity. The notification options are built first because the
 * media options embed them. The media options are then wrapped and stored on the cast builder.
 */
package music.search.player.mp3player.cut.music.cst.csty;

import android.content.Context;

import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;
import com.google.android.gms.cast.framework.media.CastMediaOptions;
import com.google.android.gms.cast.framework.media.MediaIntentReceiver;
import com.google.android.gms.cast.framework.media.NotificationOptions;
import com.google.android.gms.internal.cast.zzeq;

import java.util.Arrays;
import java.util.List;

public class CastOptionsProvider implements OptionsProvider {
    @Override
    public CastOptions getCastOptions(Context context) {
        CastOptions.Builder builder = new CastOptions.Builder();
        builder.a = "CAST_RECEIVER_APP_ID";
        NotificationOptions.Builder builderNotification = new NotificationOptions.Builder();
        // The index array picks entries from the action list for the compact notification view, so
        // indices 1 and 3 select toggle playback and stop casting.
        builderNotification.setActions(Arrays.asList(MediaIntentReceiver.ACTION_REWIND,
                MediaIntentReceiver.ACTION_TOGGLE_PLAYBACK,
                MediaIntentReceiver.ACTION_FORWARD,
                MediaIntentReceiver.ACTION_STOP_CASTING), new int[]{1, 3});
        builderNotification.a = ExpandedControlsActivity.class.getName();
        NotificationOptions notificationOptions = builderNotification.build();

        CastMediaOptions.Builder builderMedia = new CastMediaOptions.Builder();
        builderMedia.c = notificationOptions;
        builderMedia.b = ExpandedControlsActivity.class.getName();
        CastMediaOptions mediaOptions = builderMedia.build();

        builder.e = zzeq.b(mediaOptions);
        return builder.build();
    }

    @Override
    public List<SessionProvider> getAdditionalSessionProviders(Context context) {
        // No extra session providers are supplied.
        return null;
    }
}

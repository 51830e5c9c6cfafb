/*
 * Receives a broadcast without reading the intent: for kind 3 it pauses target, a videoflt, and
 * any other kind does nothing.
 */
package receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import music.search.player.mp3player.cut.music.video.vidplyr.services.videoflt;

/**
 * AUDIO_BECOMING_NOISY (headphones unplugged) for a player; kind 3 pauses the floating video.
 */
public final class NoisyReceiver extends BroadcastReceiver {
    public final int kind;
    public final Object target;

    public NoisyReceiver(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // A target of any other type would throw ClassCastException at this cast.
        if (kind == 3) {
            ((videoflt) target).pausePlayback();
        }
    }
}

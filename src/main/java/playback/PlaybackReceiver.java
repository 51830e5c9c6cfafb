package playback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import music.search.player.mp3player.cut.music.MyApplication;
import music.search.player.mp3player.cut.music.video.vidplyr.VideoActivity;

/**
 * The video player's receivers. Kind 0 gets the sleep timer's broadcast: the alarm is spent and
 * the player closes, keeping the position. Kind 1 gets AUDIO_BECOMING_NOISY (headphones
 * unplugged) and pauses.
 */
public final class PlaybackReceiver extends BroadcastReceiver {
    public final VideoActivity activity;
    public final int kind;

    public PlaybackReceiver(VideoActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (kind == 0) {
            MyApplication.sleepTimer = null;
            activity.closePlayer();
        } else if (activity.videoView != null && activity.videoView.isPlaying()) {
            activity.pausePlayback();
            VideoActivity.updatePlayPauseIcon(activity);
        }
    }
}

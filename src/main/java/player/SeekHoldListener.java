package player;

import android.view.View;

import app.media.MediaUtils;
import app.res.ItemClickListener2;
import music.search.player.mp3player.cut.music.video.vidplyr.VideoActivity;

/**
 * Two roles for the video player: holding the next button seeks forward 10 s per repeat, and the
 * native ad shown while paused reads the activity through it (AdManager, NativeAdLoadedListener).
 */
public final class SeekHoldListener implements ItemClickListener2 {
    public final VideoActivity videoActivity;

    public SeekHoldListener(VideoActivity videoActivity) {
        this.videoActivity = videoActivity;
    }

    @Override
    public final void onItemClick(View view, long duration, int repeatCount) {
        VideoActivity act = videoActivity;
        act.showControls(4000);
        // -1 is the report sent when the button is let go
        if (repeatCount < 0 || act.videoView == null || act.videoView.player == null) return;
        long total = act.videoView.player.getDuration();
        long target = Math.min(act.getPlaybackPosition() + 10000, Math.max(0, total - 1000));
        act.seekToPosition(target, total);
        act.showOverlayTexts(MediaUtils.formatDuration(target) + " ", "[+" + MediaUtils.formatDuration(10000) + "]");
    }
}

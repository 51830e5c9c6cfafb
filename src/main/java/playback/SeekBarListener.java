/*
 * The scrub callbacks share isSeeking with the refresh message, which leaves the thumb alone while
 * it is true. The preview loader is created at scrub start when missing, reused across scrubs and
 * fed every move the user makes.
 */
package playback;

import com.github.rubensousa.previewseekbar.PreviewBar;

import app.media.MediaUtils;
import music.search.player.mp3player.cut.music.video.vidplyr.VideoActivity;
import preview.PendingTask;

/**
 * Scrubbing on the player's seek bar: the controls stay while the finger is down, the time and
 * the preview frame follow it, and lifting the finger seeks.
 */
public final class SeekBarListener implements PreviewBar.OnScrubListener {
    public final VideoActivity activity;

    public SeekBarListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrubStart(PreviewBar previewBar) {
        VideoActivity act = activity;
        act.isSeeking = true;
        act.showControls(-1);
        if (act.pendingTask == null && act.currentPath != null) {
            act.pendingTask = new PendingTask(act, act.currentPath);
        }
    }

    @Override
    public final void onScrubMove(PreviewBar previewBar, int progress, boolean fromUser) {
        // Progress changes made by code, such as the refresh loop's, neither change the time text
        // nor request preview frames.
        if (!fromUser) return;
        VideoActivity act = activity;
        String time = MediaUtils.formatDuration(progress);
        if (act.previewSeekText != null) act.previewSeekText.setText(time);
        if (act.timeText != null) act.timeText.setText(time);
        if (act.pendingTask != null) act.pendingTask.request(progress);
    }

    @Override
    public final void onScrubStop(PreviewBar previewBar) {
        VideoActivity act = activity;
        act.isSeeking = false;
        if (act.videoView != null && act.videoView.player != null) {
            // Seeks to wherever the thumb was left; without a player the seek is skipped, but the
            // controls timer is still reset.
            act.seekToPosition(previewBar.getProgress(), act.videoView.player.getDuration());
        }
        act.resetControlsTimer(true);
    }
}

/*
 * Delayed task that seeks an HVideoView to a saved position and then clears the view's
 * resumePending flag. It does nothing if the host activity is finishing or the video has
 * completed.
 */
package app.player2;

import android.app.Activity;

import music.search.player.mp3player.cut.music.video.vidplyr.widget.HVideoView;

public final class ResumeSeekTask implements Runnable {
    public final HVideoView view;
    public final long position;

    public ResumeSeekTask(HVideoView v, long pos) {
        super();
        this.view = v;
        this.position = pos;
    }

    @Override
    public final void run() {
        HVideoView videoView = this.view;
        // hostContext must be an Activity, or this cast throws.
        if(!(((Activity)videoView.hostContext).isFinishing() | videoView.completed)) {
            videoView.seekToTime(this.position);
            videoView.resumePending = false;
        }
    }
}

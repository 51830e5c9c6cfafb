/*
 * Item click listener for Activity_Playback whose action number, fixed at construction, picks the
 * direction. Action 0 passes the clicked position and id to seekRight, and any other value passes
 * them to seekLeft; the clicked view is ignored.
 */
package app.music.util;

import android.view.View;

import app.res.ItemClickListener2;

import music.search.player.mp3player.cut.music.Activity_Playback;

public final class PlaybackItemListener implements ItemClickListener2 {
    public final int action;
    public final Activity_Playback playback;

    public PlaybackItemListener(Activity_Playback activityPlayback, int i) {
        this.action = i;
        this.playback = activityPlayback;
    }

    // app.res.ItemClickListener2
    @Override
    public final void onItemClick(View view, long id, int position) {
        switch(this.action) {
            case 0: {
                int i = Activity_Playback.DEFAULT_FLAGS;
                this.playback.seekRight(position, id);
                return;
            }
            default: {
                int i2 = Activity_Playback.DEFAULT_FLAGS;
                this.playback.seekLeft(position, id);
                return;
            }
        }
    }
}

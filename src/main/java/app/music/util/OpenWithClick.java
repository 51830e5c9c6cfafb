/*
 * Handles clicks on the buttons of Activity_openwith. The kind picks the action: 0 closes the
 * activity, 1 opens the audio editor, 2 shares, 3 hands playback to the main player, and any other
 * kind launches file access. Every song action needs songId to be 1 or more. AudioQueryHandler
 * sets songId only when the query row has an _id column, so before that these buttons do nothing.
 */
package app.music.util;

import android.content.Intent;
import android.view.View;

import music.search.player.mp3player.cut.music.Activity_openwith;
import music.search.player.mp3player.cut.music.MainActivity;

public final class OpenWithClick implements View.OnClickListener {

    public final Activity_openwith activity;
    public final int kind;

    /**
     * One instance is created per button, with the kind fixed for its lifetime.
     */
    public OpenWithClick(Activity_openwith activity, int type) {
        this.kind = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        Activity_openwith activity_openwith = this.activity;
        switch (i) {
            case 0:
                activity_openwith.finish();
                return;
            case 1:
                try {
                    long editId = activity_openwith.songId;
                    // Ids below 1 are treated as no song, and the click is ignored.
                    if (editId >= 1) {
                        MediaUtils.openAudioEditor(activity_openwith, editId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            case 2:
                long shareId = activity_openwith.songId;
                if (shareId >= 1) {
                    MediaUtils.shareSongs(activity_openwith, new long[] {shareId});
                    return;
                }
                return;
            case 3:
                // Only acts when the preview player exists.
                if (activity_openwith.previewPlayer != null) {
                    long playId = activity_openwith.songId;
                    if (playId >= 1) {
                        // Queues the single song at index 0 with false as the last argument, the
                        // same call shape PlaybackTask uses.
                        MediaUtils.playIds(activity_openwith, new long[] {playId}, 0, false);
                        // The preview is stopped after handing the song to the main queue so it
                        // stops playing here. The main screen is then opened and this activity
                        // finished.
                        activity_openwith.stopPreview();
                        activity_openwith.startActivity(new Intent(activity_openwith, MainActivity.class));
                        activity_openwith.finish();
                        return;
                    }
                    return;
                }
                return;
            // Any kind other than 0 to 3 lands here.
            default:
                try {
                    long fileId = activity_openwith.songId;
                    if (fileId >= 1) {
                        MediaUtils.launchFileAccess(activity_openwith, new long[] {fileId});
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
        }
    }
}

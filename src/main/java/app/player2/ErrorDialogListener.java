/*
 * Handles playback errors for an HVideoView by setting both its current and target states to -1.
 * On the first error only, it shows a non-cancelable alert whose button uses a DialogClickListener
 * built with this listener.
 */
package app.player2;

import androidx.appcompat.app.AlertDialog;

import app.music.util.DialogClickListener;
import app.player.ErrorListener;
import music.search.player.mp3player.cut.music.R;
import music.search.player.mp3player.cut.music.video.vidplyr.widget.HVideoView;

public final class ErrorDialogListener implements ErrorListener {
    public final HVideoView view;

    public ErrorDialogListener(HVideoView v) {
        super();
        this.view = v;
    }

    @Override
    public final boolean onError(int what, int extra) {
        HVideoView videoView = this.view;
        videoView.currentState = -1;
        videoView.targetState = -1;
        // Once errorCount has been raised, later errors only reset the states and return without a
        // dialog.
        if(videoView.errorCount > 0) {
            return true;
        }

        videoView.errorCount++;
        // The dialog needs the view to have a window token, and errorDialogShown limits it to one
        // display.
        if(!videoView.errorDialogShown && videoView.getWindowToken() != null) {
            videoView.errorDialogShown = true;
            videoView.hostContext.getResources();
            new AlertDialog.Builder(videoView.getContext()).setMessage(R.string.unknw_artst).setPositiveButton(android.R.string.ok, new DialogClickListener(8, this)).setCancelable(false).show();
        }

        return true;
    }
}

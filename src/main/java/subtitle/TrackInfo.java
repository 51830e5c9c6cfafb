package subtitle;

import android.view.View;

import app.res.AppUtils;

/**
 * Buttons of the subtitle search dialog: kind 0 clears the name, 1 searches (by the typed name
 * when it is longer than three letters, else by the video file), 2 cancels the search and closes.
 */
public final class TrackInfo implements View.OnClickListener {
    public final SubtitleDialogFragment dialog;
    public final int kind;

    public TrackInfo(SubtitleDialogFragment dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                dialog.nameInput.setText("");
                break;
            case 1:
                AppUtils.setCancelled(dialog.searchTask);
                dialog.searchTask = new SearchSubtitlesTask(dialog);
                dialog.searchTask.execute(new String[]{SubtitleDialogFragment.lastQuery});
                break;
            default:
                AppUtils.setCancelled(dialog.searchTask);
                AppUtils.setCancelled(dialog.downloadTask);
                dialog.dismiss();
                break;
        }
    }
}

/*
 * Writes edited tags for one file behind a non-cancelable dialog. doInBackground writes the tags
 * and, on success, shows the tag-edited toast through MessageRunnable on the UI thread; failures
 * are only printed. onPostExecute rescans the file, dismisses the dialog and, one second later,
 * posts the "filedel" event whether or not writing succeeded.
 */
package app.music.util;

import android.app.Dialog;
import android.os.Handler;

import androidx.appcompat.app.AlertDialog;

import app.res.AppUtils;
import app.res.TagData;
import app.async.AsyncTaskBase;

import java.io.File;

import music.search.player.mp3player.cut.music.Activity_EditTag;
import music.search.player.mp3player.cut.music.R;

public final class TagSaveTask extends AsyncTaskBase {
    public final Activity_EditTag activity;
    public AlertDialog dialog;
    public final TagData tagData;

    public TagSaveTask(Activity_EditTag activity, TagData tagData) {
        this.activity = activity;
        this.tagData = tagData;
    }

    @Override
    public final Object doInBackground(Object[] args) {
        Activity_EditTag tag = this.activity;
        TagData tags = tagData;
        try {
            // A false return from writeTags shows nothing, the same as a thrown error.
            if (AppUtils.writeTags(tags)) {
                tag.runOnUiThread(new MessageRunnable(this, 0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return null;
    }

    @Override
    public final void onPostExecute(Object result) {
        Activity_EditTag activity = this.activity;
        try {
            // The rescan and the dismissal share one try, so a scan failure also leaves the dialog
            // showing.
            MediaUtils.scanFile(activity, new File(this.tagData.path), false);
            Dialog dialog = this.dialog;
            if (dialog != null) {
                if (dialog.isShowing()) {
                    this.dialog.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        new Handler().postDelayed(new MessageRunnable(this, 1), 1000L);
    }

    @Override
    public final void onPreExecute() {
        Activity_EditTag activity = this.activity;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.loading));
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        this.dialog = dialog;
        dialog.show();
    }
}

/*
 * Saves edited tags and new album art for one file while a progress dialog is shown. onPreExecute
 * shows the dialog, and doInBackground writes the tags, applies the artwork decoded from
 * albumArtPath and returns a Boolean success flag. onPostExecute rescans the file, dismisses the
 * dialog, clears the image memory cache, reports failure, deletes the art file and reloads the
 * album art view.
 */
package app.music.util;

import android.app.ProgressDialog;
import android.os.Handler;
import android.widget.Toast;

import app.image.ImageLoader;
import app.res.AppUtils;
import app.res.TagData;
import app.async.AsyncTaskBase;

import com.android.billingclient.api.PostedAction;

import java.io.File;

import music.search.player.mp3player.cut.music.Activity_EditTag;
import music.search.player.mp3player.cut.music.R;

public final class TagAlbumSaveTask extends AsyncTaskBase {
    public final String albumArtPath;
    public final Activity_EditTag activity;
    public final File file;
    public ProgressDialog progressDialog;
    public final String filePath;

    public TagAlbumSaveTask(Activity_EditTag activity, File file, String filePath, String albumArtPath) {
        this.activity = activity;
        this.file = file;
        this.filePath = filePath;
        this.albumArtPath = albumArtPath;
    }

    @Override
    public final Object doInBackground(Object[] args) {
        File file = this.file;
        Boolean result = Boolean.TRUE;
        // With no file, nothing is written or applied and the result stays TRUE.
        if (file != null) {
            String filePath = this.filePath;
            Activity_EditTag activity = this.activity;
            long audioId = activity.audioId;
            // Only the file and its path are filled in; the other tag fields are null or 0.
            TagData tagData = new TagData(null, null, null, file, filePath, 0, 0, null);
            try {
                if (!AppUtils.writeTags(tagData)) {
                    result = Boolean.FALSE;
                }
            } catch (Exception e) {
                e.printStackTrace();
                result = Boolean.FALSE;
            } catch (Throwable th) {
                th.printStackTrace();
                result = Boolean.FALSE;
            }

            try{
                // Artwork is applied even when writing the tags failed, and its failures are
                // printed without changing the result.
                Activity_EditTag.applyArtwork(activity, activity, Activity_EditTag.decodeArtwork(activity, this.albumArtPath));
            } catch (Exception e2) {
                e2.printStackTrace();
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
        return result;
    }

    @Override
    public final void onPostExecute(Object data) {
        Activity_EditTag activity = this.activity;
        try {
            MediaUtils.scanFile(activity, new File(this.filePath), false);
            ProgressDialog progressDialog = this.progressDialog;
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    this.progressDialog.dismiss();
                }
            }

            try {
                // The memory cache is emptied so the new art is read again.
                ImageLoader.getInstance().clearMemoryCache();
                File file = new File(this.albumArtPath);
                // The user is told when the tags could not be saved. The temporary art file is
                // deleted after the caches are cleared, whether or not writing succeeded.
                if (Boolean.FALSE.equals(data)) {
                    Toast.makeText(activity, R.string.failed, Toast.LENGTH_LONG).show();
                }
                file.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The album art is redisplayed from its content URI for albumId; this runs even if the
            // toast or the delete threw.
            ImageLoader.getInstance().displayFromPrefsWithOptions(MediaUtils.prefs, activity.albumId, "content://media/external/audio/albumart/" + activity.albumId, activity.artworkView, activity.artworkOptions);

        } catch (Exception e2) {
            e2.printStackTrace();
        }
        // new Handler() uses the calling thread's Looper; PostedAction 12 runs one second later
        // whether or not the save succeeded.
        new Handler().postDelayed(new PostedAction(12, this), 1000L);
    }

    @Override
    public final void onPreExecute() {
        Activity_EditTag activity = this.activity;
        this.progressDialog = new ProgressDialog(activity);
        this.progressDialog.setTitle(activity.getResources().getString(R.string.loading));
        this.progressDialog.setMessage(activity.getResources().getString(R.string.loading));
        this.progressDialog.show();
    }
}

/*
 * Runs one of two background jobs, chosen by the constructor used: deleting the selected audio
 * files of a FileAccessAudio screen, or adding tracks to a playlist chosen in a
 * ConfirmClickListener dialog. doInBackground returns a Boolean for the delete job and the
 * playlist call's result for the other, and onPostExecute casts that result by the same state, so
 * the two switches must stay matched.
 */
package app.music.util;

import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

import app.model.QueueEntry;
import app.playlist.ui.AudioConstants;
import app.playlist.ui.PlaylistPickerTask;
import app.res.AppUtils;
import org.greenrobot.eventbus.EventBus;
import music.search.player.mp3player.cut.music.FileAccessAudio;
import music.search.player.mp3player.cut.music.R;
import app.async.AsyncTaskBase;

public final class FileDeleteTask extends AsyncTaskBase {
    /**
     * 0 for file deletion, 1 for adding to a playlist.
     */
    public int state;
    /**
     * Counts the files removed in state 0; in state 1 it holds the chosen dialog item index
     * instead.
     */
    public int deletedCount;
    /**
     * A FileAccessAudio in state 0, a ConfirmClickListener in state 1.
     */
    public final Object target;

    public FileDeleteTask(FileAccessAudio fileuri) {
        state = 0;
        target = fileuri;
        deletedCount = 0;
    }


    @Override
    public final Object doInBackground(Object[] params) {
        switch (state){
            case 0:
                Boolean f =true;
                FileAccessAudio fileAccessAudio = (FileAccessAudio) this.target;
                long[] idL = fileAccessAudio.selectedIds;
                // The selected ids are taken out of the playback queue before any file is deleted;
                // a missing service or a failure there does not stop the deletion.
                PlaybackService service = MediaUtils.playbackService;
                if (service != null) {
                    try {
                        service.removeFromQueue(idL);
                    } catch (Exception unused) {
                    }
                }
                for (String str : fileAccessAudio.selectedPaths) {
                    // Cancelling, or reaching a path that cannot be deleted, stops the loop early
                    // and returns true only if an earlier file was already removed, so the screen
                    // still refreshes after partial work.
                    if (this.cancelled) {
                        if (this.deletedCount <= 0) {
                            f = false;
                        }
                        return f;
                    } else if (AppUtils.isExternalPath(str)) {
                        try {
                            if (new File(str).delete()) {
                                this.deletedCount++;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (fileAccessAudio.fileHelper.hasPermission() && fileAccessAudio.fileHelper.getDocumentFile(new File(str)) != null) {
                        try {
                            if (fileAccessAudio.fileHelper.getDocumentFile(new File(str)).delete()) {
                                this.deletedCount++;
                            }
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    } else {
                        // The path is stored on the activity for the error toast it shows.
                        fileAccessAudio.selectedPath = str;
                        FileAccessAudio.showErrorToast(fileAccessAudio);
                        if (this.deletedCount <= 0) {
                            f = false;
                        }
                        return f;
                    }
                }
                // Built from all selected ids, not only those whose file was removed: ids {5, 9}
                // give "_id IN (5,9)" for the MediaStore delete.
                if (this.deletedCount > 0) {
                    try {
                        StringBuilder sb = new StringBuilder();
                        sb.append("_id IN (");
                        for (int i = 0; i < ((FileAccessAudio) this.target).selectedIds.length; i++) {
                            sb.append(((FileAccessAudio) this.target).selectedIds[i]);
                            if (i < ((FileAccessAudio) this.target).selectedIds.length - 1) {
                                sb.append(",");
                            }
                        }
                        sb.append(")");
                        ((FileAccessAudio) this.target).getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, sb.toString(), null);
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                }
                return this.deletedCount > 0;
            default:
                ConfirmClickListener confirmClickListener = (ConfirmClickListener) this.target;
                // The dialog item index minus one picks the QueueEntry, whose addedTime goes to
                // addToPlaylist together with the picker's ids.
                Object addedCount = AudioConstants.addToPlaylist(((PlaylistPickerTask) confirmClickListener.primary).context, ((QueueEntry) ((ArrayList) confirmClickListener.secondary).get(this.deletedCount - 1)).addedTime, ((PlaylistPickerTask) confirmClickListener.primary).ids);
                return addedCount;
        }
    }

    @Override
    public final void onPostExecute(Object obj) {
        switch (state){
            case 0:
                // On success, other screens get "filedel", observers of the media provider are
                // notified and the screen closes; on false nothing happens.
                if (((Boolean) obj).booleanValue()) {
                    EventBus.getDefault().post("filedel");
                    FileAccessAudio fileAccessAudio = (FileAccessAudio) this.target;
                    fileAccessAudio.getContentResolver().notifyChange(Uri.parse("content://media"), null);
                    fileAccessAudio.finish();
                }
                break;
            default:
                Integer intValue = (Integer) obj;
                ConfirmClickListener confirmClickListener = (ConfirmClickListener) this.target;
                // The toast with the count and the playlist change event come only when the
                // context is still set and at least one track was added.
                if (!(((PlaylistPickerTask) confirmClickListener.primary).context == null || intValue.intValue() <= 0)) {
                    Toast.makeText(((PlaylistPickerTask) confirmClickListener.primary).context, String.format(((PlaylistPickerTask) confirmClickListener.primary).context.getString(R.string.songs_added), new Object[]{intValue}), Toast.LENGTH_SHORT).show();
                    EventBus.getDefault().post("playslschnged");
                    break;
                }
        }
    }

    @Override
    public final void onPreExecute() {
    }

    public FileDeleteTask(FileAccessAudio fileuri, int i) {
        this(fileuri);
    }

    /**
     * Playlist job: counter is the index of the item chosen in the dialog.
     */
    public FileDeleteTask(ConfirmClickListener confirmClickListener, int counter) {
        state = 1;
        target = confirmClickListener;
        deletedCount = counter;
    }
}

/*
 * Handles the confirm button of four different dialogs, chosen by mode: deleting video files,
 * adding tracks to a playlist, deleting playlists from the Room table, and saving an equalizer
 * preset. The two untyped fields carry each mode's inputs and are cast inside onClick, so every
 * constructor call must pair the mode with the matching object types. Finished deletions and
 * playlist changes are announced through EventBus string events that other screens listen for.
 */
package app.music.util;

import android.content.Context;
import android.content.DialogInterface;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.room.RoomDatabase;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import app.audio2.PresetSaveListener;
import app.playlist.ui.AudioConstants;
import app.playlist.ui.PlaylistPickerTask;
import app.res.AppUtils;
import app.helpers.ContextRunnable;
import dao.PlaylistDao;
import org.greenrobot.eventbus.EventBus;
import music.search.player.mp3player.cut.music.FileAccessVideo;
import music.search.player.mp3player.cut.music.R;
import music.search.player.mp3player.cut.music.db.AppDatabase;
import music.search.player.mp3player.cut.music.iqlzr.EqualizerActivity;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    /**
     * Mode 0: the FileAccessVideo activity; mode 1: the PlaylistPickerTask; mode 2: the long[] of
     * playlist ids; any other mode: the PresetSaveListener.
     */
    public final Object primary;
    public final int mode;
    /**
     * Mode 0: an ArrayList of file paths; mode 1: the list of QueueEntry read by FileDeleteTask;
     * mode 2: the Context used to open the database; other modes: the dialog view that holds the
     * playlist_name field.
     */
    public final Object secondary;

    public ConfirmClickListener(int mode, Object primary, Object secondary) {
        this.mode = mode;
        this.primary = primary;
        this.secondary = secondary;
    }

    /**
     * Shortcut for playlist deletion (mode 2), keeping the ids as primary and the context as
     * secondary.
     */
    public ConfirmClickListener(Context context, long[] jArr) {
        mode=2;
        secondary=context;
        primary=jArr;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (mode){
            case 0:
                Iterator it = ((ArrayList) this.secondary).iterator();
                while (it.hasNext()) {
                    String str = (String) it.next();
                    // Paths that AppUtils reports as external are deleted directly; the others
                    // need the activity's document access, and a path that neither route can
                    // handle ends the loop.
                    if (AppUtils.isExternalPath(str)) {
                        try {
                            // A failure is printed and the loop goes on with the next path; after
                            // the file, the MediaStore row whose _data column equals the path is
                            // removed.
                            new File(str).delete();
                            ((FileAccessVideo) this.primary).getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{str});
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (((FileAccessVideo) this.primary).mediaHelper.hasPermission() && ((FileAccessVideo) this.primary).mediaHelper.getDocumentFile(new File(str)) != null) {
                        try {
                            ((FileAccessVideo) this.primary).mediaHelper.getDocumentFile(new File(str)).delete();
                            ((FileAccessVideo) this.primary).getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{str});
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    } else {
                        // This path cannot be deleted: it is handed to the activity, a
                        // ContextRunnable with code 2 runs on the UI thread, the remaining paths
                        // are left untouched, and the activity stays open.
                        FileAccessVideo fileAccessVideo = (FileAccessVideo) this.primary;
                        fileAccessVideo.path = str;
                        fileAccessVideo.runOnUiThread(new ContextRunnable(fileAccessVideo, 2));
                        EventBus.getDefault().post("filedel");
                        return;
                    }
                }
                // Reached only when the loop got through every path, so the activity closes after
                // the refresh event.
                EventBus.getDefault().post("filedel");
                ((FileAccessVideo) primary).finish();
                break;
            case 1:
                // Item 0 of the picker creates a new playlist; any other item i goes to
                // FileDeleteTask, which reads secondary at i - 1, so item 2 adds to the second
                // QueueEntry.
                if (i == 0) {
                    AudioConstants.createPlaylist(((PlaylistPickerTask) primary).context, ((PlaylistPickerTask) primary).ids);
                } else if (((PlaylistPickerTask) primary).context != null) {
                    new FileDeleteTask(this,i).execute(null);
                }
                break;
            case 2:
                PlaylistDao dao = AppDatabase.getInstance((Context) this.secondary).playlistDao();
                long[] ids = (long[]) primary;
                RoomDatabase database = dao.database;
                database.assertNotSuspendingTransaction();
                StringBuilder builder = StringUtil.newStringBuilder();
                builder.append("DELETE FROM t_mu_plst WHERE id IN(");
                // One placeholder per id, so ids {4, 7} give "IN(?,?)" bound to 4 and 7; null ids
                // give a single placeholder bound to NULL, which matches no row.
                StringUtil.appendPlaceholders(builder, ids == null ? 1 : ids.length);
                SupportSQLiteStatement statement = database.compileStatement(builder.append(")").toString());
                if (ids == null) {
                    statement.bindNull(1);
                } else {
                    int index = 1;
                    for (long id : ids) {
                        statement.bindLong(index, id);
                        index++;
                    }
                }
                // The delete runs in a transaction on the calling thread, and the change event
                // below is posted only if no exception escapes.
                database.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                EventBus.getDefault().post("playslschnged");
                break;
            default:
                String obj = ((EditText) ((View) this.secondary).findViewById(R.id.playlist_name)).getText().toString();
                // A name already in the activity's list only shows a toast, and nothing is saved.
                if (((PresetSaveListener) primary).activity.presetNames.contains(obj)) {
                    Toast.makeText(((PresetSaveListener) this.primary).activity, ((PresetSaveListener) this.primary).activity.getString(R.string.already_hav), Toast.LENGTH_LONG).show();
                } else {
                    // The stored name list is extended and written back before the in-memory list;
                    // then the current equalizer values are saved under the name and recorded as
                    // the selected preset.
                    ArrayList presets = ((PresetSaveListener) this.primary).activity.loadPresetNames();
                    presets.add(obj);
                    EqualizerActivity.savePresetNames(((PresetSaveListener) this.primary).activity, presets);
                    ((PresetSaveListener) this.primary).activity.presetNames.add(obj);
                    PresetSaveListener presetSaveListener = (PresetSaveListener) this.primary;
                    presetSaveListener.activity.savePreset(presetSaveListener.activity.snapshotPreset(obj));
                    ((PresetSaveListener) this.primary).activity.prefs.edit().putString("preset_selected", obj).apply();
                    ((PresetSaveListener) this.primary).activity.presetNameView.setText(obj);
                }
                // Dismissed in both branches, so a duplicate name also closes the dialog.
                dialogInterface.dismiss();
                break;
        }
    }

}

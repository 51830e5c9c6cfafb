/*
 * Carries out the option picked in the per-file dialog, using the which index to choose among
 * opening, sharing, setting as ringtone, renaming, deleting and tag editing. The action applies to
 * the file at the stored position in the activity's file array. Rename and delete open further
 * dialogs whose listeners hold a reference back to this object. The which order must match the
 * options array given to FileItemClickListener, or the wrong action runs. The picking dialog is
 * dismissed after every case except a rename of a file that no longer exists.
 */
package filebrowser;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import app.music.util.MediaUtils;
import app.playlist.ui.InputValidationWatcher;
import app.widget2.RenameFileListener;

import java.io.File;
import java.util.ArrayList;

import ui.ItemClickListener;

import music.search.player.mp3player.cut.music.R;
import music.search.player.mp3player.cut.music.cutter.Activity_trimmed;


public final class FileOptionsListener implements DialogInterface.OnClickListener {
    public final FileItemClickListener owner;
    public final int index;

    public FileOptionsListener(FileItemClickListener owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        FileItemClickListener itemListener = owner;
        int position = index;
        switch (which) {
            case 0:
                Intent intent = new Intent();
                // The file is exposed as a content URI under the app's provider authority. The
                // explicit component sends it to this package's Activity_openwith rather than
                // letting the system pick a viewer.
                Uri uri = FileProvider.getUriForFile(itemListener.activity, "music.search.player.mp3player.cut.music.provider", itemListener.activity.files[position]);
                intent.setAction("android.intent.action.VIEW");
                intent.setComponent(new ComponentName(itemListener.activity.getPackageName(), itemListener.activity.getPackageName() + ".Activity_openwith"));
                intent.setDataAndType(uri, "audio/*");
                itemListener.activity.startActivity(intent);
                break;
            case 1:
                ArrayList<String> paths = new ArrayList();
                paths.add(itemListener.activity.files[position].getAbsolutePath());
                app.media.MediaUtils.shareTracks(itemListener.activity, paths);
                break;
            case 2:
                MediaUtils.setAsRingtone(itemListener.activity, itemListener.activity.files[position]);
                break;
            case 3:
                View layout = itemListener.activity.getLayoutInflater().inflate(R.layout.lay_nw_playlist, null);
                AlertDialog.Builder renameBuilder = new AlertDialog.Builder(itemListener.activity);
                renameBuilder.setTitle(R.string.rename);
                renameBuilder.setView(layout);
                EditText nameField = (EditText) layout.findViewById(R.id.playlist_name);
                File file = itemListener.activity.files[position];
                // A file deleted since the list was loaded returns here, so no rename dialog
                // appears and the options dialog is not dismissed.
                if (!file.exists()) {
                    return;
                }
                try {
                    nameField.setText(file.getName());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AlertDialog renameDialog = renameBuilder.create();
                renameDialog.show();
                ((Button) layout.findViewById(R.id.btn_cancel)).setOnClickListener(new ItemClickListener(6, this, renameDialog));
                Button okButton = (Button) layout.findViewById(R.id.btn_ok);
                okButton.setOnClickListener(new RenameFileListener(this, nameField, file, renameDialog));
                // This is the same view as nameField, looked up again by id.
                EditText nameInput = (EditText) layout.findViewById(R.id.playlist_name);
                okButton.setText(itemListener.activity.getString(R.string.rename));
                // The OK button starts disabled, and the watcher on the name field is handed that
                // button.
                okButton.setEnabled(false);
                nameInput.addTextChangedListener(new InputValidationWatcher(this, okButton));
                break;
            case 4:
                AlertDialog.Builder deleteBuilder = new AlertDialog.Builder(itemListener.activity);
                Activity_trimmed activity = itemListener.activity;
                deleteBuilder.setTitle(activity.getResources().getString(R.string.delete));
                deleteBuilder.setMessage(String.format(activity.getString(R.string.delete_warn), activity.files[position].getName()));
                // Cancel gets action 0 and OK gets action 1, which FileDeleteListener maps to
                // dismiss and delete.
                deleteBuilder.setNegativeButton(android.R.string.cancel, new FileDeleteListener(this, 0));
                deleteBuilder.setPositiveButton(activity.getResources().getString(android.R.string.ok), new FileDeleteListener(this, 1));
                deleteBuilder.create().show();
                break;
            case 5:
                try {
                    // If the lookup yields no id, ids[0] throws and the catch below only logs it,
                    // so no tag editor opens.
                    long[] ids = MediaUtils.idsForFilePaths(itemListener.activity, new String[]{itemListener.activity.files[position].getAbsolutePath()});
                    Activity_trimmed trimmedActivity = itemListener.activity;
                    MediaUtils.editTags(trimmedActivity, ids[0], trimmedActivity.files[position].getAbsolutePath());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        dialog.dismiss();
    }
}

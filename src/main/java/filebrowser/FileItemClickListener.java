/*
 * Opens the per-file options dialog when a row in the file list is tapped. Nothing happens while
 * the activity's file array is null or empty. Otherwise the dialog is titled with the tapped
 * file's name and lists the options strings. Each choice goes to a FileOptionsListener bound to
 * the tapped position, which indexes back into the same file array.
 */
package filebrowser;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AlertDialog;

import app.music.util.DialogClickListener;

import music.search.player.mp3player.cut.music.cutter.Activity_trimmed;

/**
 * Shows the options dialog for a tapped file.
 */
public final class FileItemClickListener implements AdapterView.OnItemClickListener {
    public final Activity_trimmed activity;
    public final String[] options;

    public FileItemClickListener(Activity_trimmed activity, String[] options) {
        this.activity = activity;
        this.options = options;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        Activity_trimmed trimmedActivity = activity;
        boolean hasFiles = false;
        if (trimmedActivity.files != null && trimmedActivity.files.length >= 1) {
            hasFiles = true;
        }
        if (hasFiles) {
            AlertDialog.Builder builder = new AlertDialog.Builder(trimmedActivity);
            builder.setTitle(trimmedActivity.files[position].getName());
            builder.setNegativeButton(android.R.string.cancel, new DialogClickListener(3, this));
            FileOptionsListener optionsListener = new FileOptionsListener(this, position);
            builder.setItems(options, optionsListener);
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }
}

/*
 * Acts on the two buttons of the delete confirmation built by FileOptionsListener. Action 0 only
 * dismisses; any other action deletes the file at the options listener's index in the activity's
 * file array. A successful delete is announced to the media scanner with the file's URI and the
 * list is reloaded. A failed delete shows a short toast instead.
 */
package filebrowser;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;

import music.search.player.mp3player.cut.music.R;

/**
 * Handles the buttons of the delete confirmation dialog.
 */
public final class FileDeleteListener implements DialogInterface.OnClickListener {
    public final int action;
    public final FileOptionsListener parent;

    public FileDeleteListener(FileOptionsListener parent, int action) {
        this.action = action;
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (action) {
            case 0:
                dialog.dismiss();
                return;
            default:
                FileOptionsListener options = parent;
                int index = options.index;
                File file = options.owner.activity.files[index];
                if (file.delete()) {
                    // Asks the media scanner to rescan the deleted file's path so the media store
                    // can update its record.
                    Intent scanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                    scanIntent.setData(Uri.fromFile(file));
                    FileItemClickListener owner = options.owner;
                    owner.activity.sendBroadcast(scanIntent);
                    owner.activity.loadFiles();
                } else {
                    FileItemClickListener owner = options.owner;
                    Context context = owner.activity;
                    Toast.makeText(context, context.getString(R.string.failed), Toast.LENGTH_SHORT).show();
                }
                return;
        }
    }
}

/*
 * Renames the file at path to the name typed in the dialog, for the audio screen in mode 0 and for
 * the video screen otherwise, and closes that activity whatever the outcome. An SD card file goes
 * through the activity's DocumentFile helper; any other file is renamed with File.renameTo inside
 * its parent directory. A rename is announced with the "fileren" EventBus event, and the video
 * branch also asks the media scanner to rescan the file.
 */
package app.music.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.documentfile.provider.DocumentFile;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import music.search.player.mp3player.cut.music.FileAccessAudio;
import music.search.player.mp3player.cut.music.FileAccessVideo;
import music.search.player.mp3player.cut.music.R;

public final class RenameDialogListener implements DialogInterface.OnClickListener {
    /**
     * Appended after a dot when not null, so "song" with "mp3" becomes "song.mp3"; null keeps the
     * typed text as the whole name.
     */
    public final String extension;
    public final String path;
    public final AppCompatActivity activity;
    public final Context context;
    public final EditText editText;
    /**
     * Selects the DocumentFile route instead of File.renameTo.
     */
    public final boolean isSdCard;
    public final int mode;



    public RenameDialogListener(AppCompatActivity activity,EditText editText,String path,boolean isSdCard,String extension,Context applicationContext,int m) {
        mode=m;
        this.activity = activity;
        this.editText = editText;
        this.path = path;
        this.isSdCard = isSdCard;
        this.extension = extension;
        this.context = applicationContext;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (mode){
            case 0:
                String obj = editText.getText().toString();
                File file = new File(this.path);
                // The DocumentFile route renames without checking for an existing name and posts
                // "fileren" after the call.
                if (this.isSdCard) {
                    FileAccessAudio fileAccessAudio = (FileAccessAudio) this.activity;
                    DocumentFile documentFile = fileAccessAudio.fileHelper.getDocumentFile(file);
                    if (extension != null) {
                        obj = obj + "." + this.extension;
                    }
                    documentFile.renameTo(obj);
                    EventBus.getDefault().post("fileren");
                } else {
                    File file2 = new File(file.getParent(), extension != null ? obj + "." + this.extension : obj);
                    // An existing target only shows a toast and nothing is renamed; the activity
                    // still closes below.
                    if (file2.exists()) {
                        Toast.makeText(this.context, R.string.already_hav, Toast.LENGTH_LONG).show();
                    } else {
                        file.renameTo(file2);
                        EventBus.getDefault().post("fileren");
                    }
                }
                ((FileAccessAudio) this.activity).finish();
                break;
            default:
                obj = editText.getText().toString();
                file = new File(this.path);
                if (this.isSdCard) {
                    FileAccessVideo fileAccessVideo = (FileAccessVideo) this.activity;

                    DocumentFile documentFile = fileAccessVideo.mediaHelper.getDocumentFile(file);
                    if (extension != null) {
                        obj = obj + "." + this.extension;
                    }
                    documentFile.renameTo(obj);
                    // The scan broadcast uses the DocumentFile's URI here and the new file's URI
                    // in the plain-file branch.
                    fileAccessVideo.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", documentFile.getUri()));
                    EventBus.getDefault().post("fileren");
                } else {
                    File file2 = new File(file.getParent(), extension != null ? obj + "." + this.extension : obj);
                    if (file2.exists()) {
                        Toast.makeText(this.context, R.string.already_hav, Toast.LENGTH_LONG).show();
                    } else {
                        file.renameTo(file2);
                        ((FileAccessVideo) this.activity).sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file2)));
                        EventBus.getDefault().post("fileren");
                    }
                }
                ((FileAccessVideo) this.activity).finish();
                break;
        }

    }
}

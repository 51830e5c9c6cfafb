/*
 * A dialog button handler that registers an audio file with MediaStore as a ringtone, makes it the
 * device's default ringtone, and confirms with a toast. On API level Q and newer it inserts a new
 * media row and copies the file's bytes into it; on older systems it points a row at the file's
 * path. A failed copy removes the inserted row and returns before the default is changed.
 */
package app.music.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.util.Locale;

import music.search.player.mp3player.cut.music.R;

public final class RingtoneSetter implements DialogInterface.OnClickListener {
    public final Context context;
    public final File file;
    public final int ringtoneType;

    public RingtoneSetter(Context context, File file) {
        this.context = context;
        this.file = file;
        // Fixed to TYPE_RINGTONE, so only the ringtone flag is written below.
        this.ringtoneType = RingtoneManager.TYPE_RINGTONE;
    }

    public final void onClick(DialogInterface dialog, int which) {
        Context context = this.context;
        File file = this.file;
        int ringtoneType = this.ringtoneType;
        // Does nothing at all when MediaUtils.checkWriteSettings returns false.
        if (MediaUtils.checkWriteSettings(context)) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.TITLE, file.getName());
            String mimeType = "audio/*";
            try {
                String extension = MimeTypeMap.getFileExtensionFromUrl(file.getAbsolutePath());
                if (extension != null) {
                    mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
            if (RingtoneManager.TYPE_RINGTONE == ringtoneType) {
                values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            } else if (RingtoneManager.TYPE_NOTIFICATION == ringtoneType) {
                values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // The row is added to the shared external audio collection. Its URI receives the
                // bytes and becomes the default ringtone.
                Uri uri = context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
                try (OutputStream stream = context.getContentResolver().openOutputStream(uri)) {
                    // The whole file is read into one buffer of its length and written in a single
                    // call.
                    int filelen = (int) file.length();
                    byte data[] = new byte[filelen];
                    BufferedInputStream bin = new BufferedInputStream(new FileInputStream(file));
                    bin.read(data, 0, filelen);
                    bin.close();
                    stream.write(data);
                    stream.close();
                    stream.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Deleting the half-written row keeps an empty entry out of the media library,
                    // and the return also skips the toast.
                    if (uri != null) {
                        context.getContentResolver().delete(uri, null, null);
                    }
                    return;
                }
                RingtoneManager.setActualDefaultRingtoneUri(context, ringtoneType, uri);
            } else {
                // Older systems reference the file where it lies, through the DATA column, instead
                // of copying it.
                values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
                Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
                // Rows already registered for the same path are deleted first, so repeated use
                // does not stack duplicates.
                context.getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{file.getAbsolutePath()});
                Uri newUri = context.getContentResolver().insert(uri, values);
                RingtoneManager.setActualDefaultRingtoneUri(context, ringtoneType, newUri);
            }
            try {
                // The ringtone_set string must contain a format placeholder for the file name.
                Toast.makeText(context, String.format(Locale.getDefault(), context.getString(R.string.ringtone_set), file.getName()), Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

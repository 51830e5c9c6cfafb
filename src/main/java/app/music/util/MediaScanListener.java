/*
 * Clears MediaUtils.scanInProgress once a media scan completes, whatever path or URI is reported.
 */
package app.music.util;

import android.media.MediaScannerConnection;
import android.net.Uri;

public final class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    @Override
    public final void onScanCompleted(String path, Uri uri) {
        MediaUtils.scanInProgress = false;
    }
}

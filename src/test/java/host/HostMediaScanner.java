package host;

import android.content.Context;
import android.media.MediaScannerConnection;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import host.media.MediaStoreProvider;

/**
 * The host's media scanner behind MediaScannerConnection.scanFile (robolectric.properties): the
 * media provider indexes each path, and the callback, where one is given, gets the row's uri.
 */
@Implements(MediaScannerConnection.class)
public class HostMediaScanner {
    @Implementation
    protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
            MediaScannerConnection.OnScanCompletedListener callback) {
        for (String path : paths) {
            android.net.Uri uri = MediaStoreProvider.scanFile(context, path);
            if (callback != null) callback.onScanCompleted(path, uri);
        }
    }
}

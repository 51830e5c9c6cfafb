package app.storage;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.UriPermission;
import android.net.Uri;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;

/**
 * Access to files on a removable card through the document tree that the user granted (request
 * 818). The tree's Uri is kept in prefs under "permission".
 */
public final class MediaHelper {
    public final Activity activity;
    public final SharedPreferences prefs;

    public MediaHelper(Activity activity, int mode) {
        this.activity = activity;
        this.prefs = activity.getSharedPreferences("storage_access", mode);
    }

    /** The granted tree, while its write grant still holds; otherwise null. */
    public Uri getTreeUri() {
        String stored = prefs.getString("permission", null);
        if (stored == null) {
            return null;
        }
        Uri uri = Uri.parse(stored);
        for (UriPermission permission : activity.getContentResolver().getPersistedUriPermissions()) {
            if (permission.getUri().equals(uri) && permission.isWritePermission()) {
                return uri;
            }
        }
        return null;
    }

    public boolean hasPermission() {
        return getTreeUri() != null;
    }

    /**
     * The document of a file on the card, found by walking the granted tree along the file's
     * path below its volume, for example "/storage/1A2B-3C4D/Music/a.mp3" as "Music", "a.mp3".
     * Null when there is no grant or no such document.
     */
    public DocumentFile getDocumentFile(File file) {
        Uri tree = getTreeUri();
        if (tree == null) {
            return null;
        }
        DocumentFile document = DocumentFile.fromTreeUri(activity, tree);
        String[] parts = file.getAbsolutePath().split("/");
        // parts: "", "storage", volume, then the path inside the volume
        for (int i = 3; i < parts.length && document != null; i++) {
            document = document.findFile(parts[i]);
        }
        return parts.length > 3 ? document : null;
    }
}

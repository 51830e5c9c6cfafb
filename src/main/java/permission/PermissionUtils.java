package permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import music.search.player.mp3player.cut.music.Activity_permission;
import music.search.player.mp3player.cut.music.R;

/**
 * Checks and requests runtime permissions. A request shows the rationale dialog first when the
 * system says one is due; the answer arrives in the activity's onRequestPermissionsResult. The
 * storage permissions are the media read permissions of Activity_permission, asked with request
 * code 123.
 */
public final class PermissionUtils {
    public static final int STORAGE_REQUEST = 123;

    private PermissionUtils() {
    }

    /** True when every permission is granted; with none given, the storage permissions. */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (permissions.length == 0) {
            permissions = Activity_permission.requestedPermissions;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean hasPermission(Context context, String... permissions) {
        return hasPermissions(context, permissions);
    }

    public static boolean hasStoragePermission(Context context) {
        return hasPermissions(context);
    }

    public static void requestStoragePermission(Activity activity) {
        requestPermissions(activity, activity.getString(R.string.sd_permi), STORAGE_REQUEST, Activity_permission.requestedPermissions);
    }

    public static void requestPermission(Activity activity) {
        requestStoragePermission(activity);
    }

    public static void requestPermissions(Activity activity) {
        requestStoragePermission(activity);
    }

    /**
     * Asks for the permissions under requestCode. When any of them needs a rationale, the
     * rationale dialog comes first and its OK button asks.
     */
    public static void requestPermissions(Activity activity, String rationale, int requestCode, String... permissions) {
        RationalePermissionRequest request = PermissionRequest.create(activity);
        for (String permission : permissions) {
            if (request.shouldShowRationale(permission)) {
                request.showRationaleDialog(requestCode, rationale, permissions);
                return;
            }
        }
        request.requestPermissions2(requestCode, permissions);
    }

    /**
     * The file path of a shared audio Uri: a file Uri's path, or the media store's _data of a
     * content Uri; otherwise the Uri itself as text.
     */
    public static String getPath(Context context, android.net.Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (android.database.Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uri.toString();
    }
}

package app.permission;

import androidx.core.app.ActivityCompat;

/**
 * A parent fragment or activity implementing this is picked up by the permission dialogs as their
 * callback target.
 */
public interface PermissionResultCallback
    extends ActivityCompat.OnRequestPermissionsResultCallback {}

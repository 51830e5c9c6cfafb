package app.permission;

import androidx.core.app.ActivityCompat;

import java.util.List;

/**
 * A parent fragment or activity implementing this is picked up by the permission dialogs as their
 * callback target.
 */
public interface PermissionResultCallback
    extends ActivityCompat.OnRequestPermissionsResultCallback {

  /** Permissions refused, in the rationale dialog or in the system's request. */
  void onPermissionsDenied(List<String> permissions);
}

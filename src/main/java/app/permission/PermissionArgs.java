/*
 * Reads the rationale dialog's button labels, message, request code and permission list from an
 * argument bundle under fixed keys.
 */
package app.permission;

import android.os.Bundle;

public final class PermissionArgs {
  public final int positiveButton;
  public final int negativeButton;
  public final String rationaleMessage;
  public final int requestCode;
  public final String[] permissions;

  /**
   * args must not be null. A missing int key reads as 0, and a missing message or permission array
   * reads as null.
   */
  public PermissionArgs(Bundle args) {
    positiveButton = args.getInt("positiveButton");
    negativeButton = args.getInt("negativeButton");
    rationaleMessage = args.getString("rationaleMsg");
    requestCode = args.getInt("requestCode");
    permissions = args.getStringArray("permissions");
  }
}

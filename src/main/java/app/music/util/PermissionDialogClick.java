/*
 * Handles dialog buttons in Activity_permission, and every branch dismisses the dialog first. Kind
 * 0 requests requestedPermissions with request code 2425. Kind 1 opens the system write-settings
 * screen for this package and then finishes the activity. Any other kind requests
 * fallbackPermissions with code 2424, and the two codes let the permission result callback tell
 * the requests apart.
 */
package app.music.util;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.core.app.ActivityCompat;

import music.search.player.mp3player.cut.music.Activity_permission;

public final class PermissionDialogClick implements DialogInterface.OnClickListener {

    public final Activity_permission activity;
    public final int kind;

    public PermissionDialogClick(Activity_permission activity, int type) {
        this.kind = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int kind = this.kind;
        Activity_permission activity = this.activity;
        switch (kind) {
            case 0:
                dialogInterface.dismiss();
                ActivityCompat.requestPermissions(activity, Activity_permission.requestedPermissions, 2425);
                return;
            case 1:
                dialogInterface.dismiss();
                Intent intent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS");
                // The "package:" URI points the settings screen at this app's own entry.
                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                activity.startActivity(intent);
                activity.finish();
                return;
            default:
                dialogInterface.dismiss();
                ActivityCompat.requestPermissions(activity, Activity_permission.fallbackPermissions, 2424);
                return;
        }
    }
}

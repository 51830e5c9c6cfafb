/*
 * Adds a rationale dialog to permission requests. helperType, fixed by each subclass, selects a
 * framework or a support dialog fragment, and each path takes its manager from the matching
 * abstract getter. Each subclass throws UnsupportedOperationException from the getter it does not
 * serve, so helperType must match the subclass.
 */
package permission;

import android.app.FragmentManager;
import android.os.Bundle;

import androidx.annotation.NonNull;

import app.permission.BasePermissionDialogFragment;
import app.permission.PermissionDialogFragment;

public abstract class RationalePermissionRequest extends PermissionRequest {
    // 0: framework fragments, otherwise support fragments
    public final int helperType;

    public RationalePermissionRequest(int helperType, @NonNull Object host) {
        super(host);
        this.helperType = helperType;
    }

    /**
     * Both branches fill the bundle with the same keys: ok and cancel string ids, the message, the
     * request code and the permissions.
     */
    public final void showRationaleDialog(int requestCode,
                                          @NonNull String rationalMessage,
                                          @NonNull String... perms) {
        switch (helperType) {
            case 0:
                PermissionDialogFragment f = new PermissionDialogFragment();
                Bundle args1 = new Bundle();
                args1.putInt("positiveButton", android.R.string.ok);
                args1.putInt("negativeButton", android.R.string.cancel);
                args1.putString("rationaleMsg", rationalMessage);
                args1.putInt("requestCode", requestCode);
                args1.putStringArray("permissions", perms);
                f.setArguments(args1);

                FragmentManager manager1 = getFragmentManager();
                // Any exception from show, such as an IllegalStateException after the host has
                // saved its state, is printed and dropped, so no dialog appears and the caller is
                // not told.
                try {
                    if (!f.stateSaved)
                        f.show(manager1, "RationaleDialogFragment");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                BasePermissionDialogFragment f2 = new BasePermissionDialogFragment();
                Bundle args2 = new Bundle();
                args2.putInt("positiveButton", android.R.string.ok);
                args2.putInt("negativeButton", android.R.string.cancel);
                args2.putString("rationaleMsg", rationalMessage);
                args2.putInt("requestCode", requestCode);
                args2.putStringArray("permissions", perms);
                f2.setArguments(args2);

                androidx.fragment.app.FragmentManager manager2 = getSupportFragmentManager();
                try {
                    // The tag differs from the framework branch, so each dialog kind is registered
                    // under its own name.
                    f2.show(manager2, "RationaleDialogFragmentCompat");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    public abstract FragmentManager getFragmentManager();

    public abstract androidx.fragment.app.FragmentManager getSupportFragmentManager();
}

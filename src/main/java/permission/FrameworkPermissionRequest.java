/*
 * Permission request built on the framework android.app Activity and Fragment APIs. mode 0 treats
 * host as an Activity and any other mode as a framework Fragment, and each method casts host to
 * match. It passes helperType 0 to its parent, so rationale dialogs go through getFragmentManager.
 */
package permission;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

public final class FrameworkPermissionRequest extends RationalePermissionRequest {
    // 0: activity host, otherwise fragment host
    public final int mode;

    public FrameworkPermissionRequest(int mode, @NonNull Object host) {
        // helperType 0 routes showRationaleDialog to the framework dialog branch, the only one
        // that calls getFragmentManager.
        super(0, host);
        this.mode = mode;
    }

    @Override
    public void requestPermissions2(int requestCode, @NonNull String... permissions) {
        switch (mode) {
            case 0:
                ActivityCompat.requestPermissions((Activity) host, permissions, requestCode);
                break;
            default:
                ((Fragment) host).requestPermissions(permissions, requestCode);
                break;
        }
    }

    @Nullable
    @Override
    public Context getContext() {
        // For a fragment host this is the fragment's activity, which is null while the fragment is
        // not attached.
        switch (mode) {
            case 0:
                return (Context) host;
            default:
                return ((Fragment) host).getActivity();
        }
    }

    @Override
    public boolean shouldShowRationale(@NonNull String perm) {
        switch (mode) {
            case 0:
                return ActivityCompat.shouldShowRequestPermissionRationale((Activity) host, perm);
            default:
                return ((Fragment) host).shouldShowRequestPermissionRationale(perm);
        }
    }

    @Override
    public FragmentManager getFragmentManager() {
        // Activity hosts use their own manager; fragment hosts use the child manager, so the
        // dialog belongs to the fragment.
        switch (mode) {
            case 0:
                return ((Activity) host).getFragmentManager();
            default:
                return ((Fragment) host).getChildFragmentManager();
        }
    }

    // Only the support variant has a support fragment manager.
    @Override
    public androidx.fragment.app.FragmentManager getSupportFragmentManager() {
        throw new UnsupportedOperationException();
    }
}

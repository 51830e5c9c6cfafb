/*
 * Permission request built on the AndroidX Activity and Fragment APIs. mode 0 treats host as an
 * Activity, and getSupportFragmentManager further needs an AppCompatActivity; any other mode
 * treats it as an androidx Fragment. It passes helperType 1 to its parent, so rationale dialogs go
 * through getSupportFragmentManager.
 */
package permission;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public final class SupportPermissionRequest extends RationalePermissionRequest {
    // 0: activity host, otherwise fragment host
    public final int mode;

    public SupportPermissionRequest(int mode, @NonNull Object host) {
        // helperType 1 selects the support dialog branch, which never calls the throwing
        // getFragmentManager.
        super(1, host);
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

    // Only the framework variant has a framework fragment manager.
    @Override
    public android.app.FragmentManager getFragmentManager() {
        throw new UnsupportedOperationException();
    }

    @Override
    public FragmentManager getSupportFragmentManager() {
        // An activity host must be an AppCompatActivity or the cast throws ClassCastException;
        // PermissionRequest.create builds this class only for such hosts.
        switch (mode) {
            case 0:
                return ((AppCompatActivity) host).getSupportFragmentManager();
            default:
                return ((Fragment) host).getChildFragmentManager();
        }
    }
}

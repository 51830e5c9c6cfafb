/*
 * Base for permission requests that wrap a host object, with subclasses that request permissions,
 * supply a context and check whether a rationale should be shown.
 */
package permission;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

public abstract class PermissionRequest {
    public final Object host;

    public PermissionRequest(@NonNull Object host) {
        this.host = host;
    }

    /**
     * Picks the support variant for an AppCompatActivity and the framework variant for any other
     * Activity; both use mode 0, the activity host path.
     */
    public static RationalePermissionRequest create(@NonNull Activity host) {
        if (host instanceof AppCompatActivity)
            return new SupportPermissionRequest(0, (AppCompatActivity) host);
        else
            return new FrameworkPermissionRequest(0, host);
    }

    public abstract void requestPermissions2(int requestCode, @NonNull String... permissions);

    @Nullable
    public abstract Context getContext();

    public abstract boolean shouldShowRationale(@NonNull String perm);
}

package music.search.player.mp3player.cut.music;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.permission.PermissionResultCallback;
import app.permission.RequestCode;

/**
 * Base of the screens that need runtime permissions and bus events. It is subscribed to the event
 * bus from onCreate to onDestroy. When a permission answer grants everything asked, the method
 * marked @RequestCode with that request code runs again (it now finds the permission), or
 * onStorageReady when there is none; a refusal goes to onPermissionsDenied, and a refused storage
 * permission ends in onTerminated.
 */
public class PermissionActivityWithEventBus extends AdActivity implements PermissionResultCallback {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        // An empty answer means the request was interrupted: nothing was granted or refused.
        if (permissions.length == 0) {
            return;
        }
        if (!denied.isEmpty()) {
            onPermissionsDenied(denied);
        } else if (!runRequestCodeMethod(requestCode)) {
            onStorageReady();
        }
    }

    /** Runs this class's method marked @RequestCode(requestCode); false when there is none. */
    public final boolean runRequestCodeMethod(int requestCode) {
        for (Class<?> c = getClass(); c != null && c != PermissionActivityWithEventBus.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                RequestCode code = method.getAnnotation(RequestCode.class);
                if (code != null && code.value() == requestCode && method.getParameterTypes().length == 0) {
                    try {
                        method.setAccessible(true);
                        method.invoke(this);
                    } catch (Exception e) {
                        throw new RuntimeException("Cannot run the method for request " + requestCode, e);
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /** The storage permissions were granted and no @RequestCode method takes the answer. */
    public void onStorageReady() {
    }

    /** Permissions refused, in the rationale dialog or in the system's request. */
    public void onPermissionsDenied(List<String> permissions) {
        for (String permission : permissions) {
            if (Arrays.asList(Activity_permission.requestedPermissions).contains(permission)) {
                onTerminated();
                return;
            }
        }
    }

    /** The app cannot work without storage access: by default the screen closes. */
    public void onTerminated() {
        finish();
    }
}

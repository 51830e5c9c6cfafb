package music.search.player.mp3player.cut.music;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.music.util.PermissionDialogClick;

/**
 * Explains a permission and asks for it. "what_permission" 2423 is the system-settings write
 * that a ringtone needs: OK opens the system screen for it. Any other value asks for the media
 * read permissions. The screen closes with its dialog.
 */
public class Activity_permission extends AppCompatActivity {
    public static final String[] requestedPermissions = Build.VERSION.SDK_INT >= 33
            ? new String[]{"android.permission.READ_MEDIA_AUDIO", "android.permission.READ_MEDIA_VIDEO"}
            : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
    public static final String[] fallbackPermissions = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        boolean writeSettings = extras != null && extras.getInt("what_permission") == 2423;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.permission_title);
        builder.setMessage(writeSettings ? R.string.write_settings_warn : R.string.storage_warn);
        builder.setPositiveButton(android.R.string.ok, new PermissionDialogClick(this, writeSettings ? 1 : 0));
        builder.setNegativeButton(android.R.string.cancel, (dialog, which) -> finish());
        builder.setOnCancelListener(dialog -> finish());
        builder.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        finish();
    }
}

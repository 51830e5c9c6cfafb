/*
 * Opens an audio Uri from an incoming intent in the floating player service fltser. First it
 * secures storage permission through the request-code-123 method and overlay permission through
 * the settings screen with request 2084. resolveIntentData then either starts a MediaStore or
 * provider query through AudioQueryHandler or starts the service directly. Flow: onCreate, then
 * SDandRecPermissionReq, then resolveIntentData either at once or through onStorageReady.
 * Returning from the overlay settings repeats the permission check or finishes.
 */
package music.search.player.mp3player.cut.music;

import android.content.AsyncQueryHandler;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;

import org.greenrobot.eventbus.ThreadMode;

import app.permission.RequestCode;

import app.music.util.AudioQueryHandler;

import permission.PermissionUtils;

import org.greenrobot.eventbus.Subscribe;

public class Audio_prev_flt extends PermissionActivityWithEventBus {
    public static final int defaultId = 0;
    /**
     * Sent to the service as a decimal string; with this initial value the "id" extra is "-1".
     */
    public long itemId = -1;
    public Uri dataUri;

    /**
     * Runs on create and again after overlay permission is granted. With permissions already held
     * it resolves the intent at once; otherwise it requests them and the flow continues through
     * onStorageReady.
     */
    @RequestCode(123)
    private void SDandRecPermissionReq() {
        if (PermissionUtils.hasPermissions(this)) {
            resolveIntentData();
        } else {
            PermissionUtils.requestPermissions(this);
        }
    }

    @Override
    public final void onStorageReady() {
        resolveIntentData();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SDandRecPermissionReq();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    /**
     * A missing intent or data Uri finishes the activity at once, because there is nothing to
     * play.
     */
    public final void resolveIntentData() {
        Intent intent = getIntent();
        if (null == intent) {
            finish();
            return;
        }
        dataUri = intent.getData();
        if (null == dataUri) {
            finish();
            return;
        }
        // Without overlay permission this opens the system setting for this package and stops;
        // onActivityResult with code 2084 resumes the flow.
        if (!Settings.canDrawOverlays(this)) {
            Intent intent1 = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + this.getPackageName()));
            startActivityForResult(intent1, 2084);
            return;
        }
        String scheme = dataUri.getScheme();
        // A missing or empty scheme skips the lookup and starts the service directly, as does any
        // scheme other than content and file. MediaStore content Uris fetch only title and artist,
        // and other providers fetch all columns. File Uris are matched against the MediaStore DATA
        // column by path.
        if (scheme != null && !scheme.isEmpty()) {
            AsyncQueryHandler mAsyncQueryHandler =
                    new AudioQueryHandler(this, getContentResolver(), 1);
            if (scheme.equals("content")) {
                String authority = dataUri.getAuthority();
                if (authority.equals(MediaStore.AUTHORITY)) {
                    mAsyncQueryHandler.startQuery(0, null, dataUri,
                            new String[]{MediaStore.Audio.AudioColumns.TITLE,
                                    MediaStore.Audio.AudioColumns.ARTIST}, null, null, null);
                } else {
                    mAsyncQueryHandler.startQuery(0, null, dataUri,
                            null, null, null, null);
                }
            } else if (scheme.equals("file")) {
                // For example, a file Uri with path /sdcard/Music/a.mp3 selects the MediaStore row
                // whose DATA equals that path, fetching id, album id, title and artist.
                mAsyncQueryHandler.startQuery(0, null, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        new String[]
                                {MediaStore.Audio.Media._ID,
                                        MediaStore.Audio.AudioColumns.ALBUM_ID,
                                        MediaStore.Audio.AudioColumns.TITLE,
                                        MediaStore.Audio.AudioColumns.ARTIST},
                        MediaStore.Audio.AudioColumns.DATA + "=?", new String[]{dataUri.getPath()},
                        null);
            } else {
                startFloatingService();
            }
        } else {
            startFloatingService();
        }
    }

    /**
     * Sends the Uri string and itemId to fltser with the start action. A failure to start is
     * printed, and finish runs in every case, so this activity never stays on screen after this
     * call.
     */
    public final void startFloatingService() {
        try {
            Intent intent = new Intent(this, fltser.class);
            intent.setAction("com.musicplayer.player.mp3player.white.ACTION_START");
            intent.putExtra("uri", dataUri.toString());
            intent.putExtra("id", "" + itemId);
            startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Coming back from the overlay settings screen: still denied finishes the activity, and
        // granted restarts the permission check and then resolveIntentData.
        if (requestCode == 2084) {
            if (!Settings.canDrawOverlays(this)) {
                finish();
            } else {
                SDandRecPermissionReq();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String event) {
    }
}

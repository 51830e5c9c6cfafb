package playback;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import music.search.player.mp3player.cut.music.video.vidplyr.VideoActivity;

/**
 * Buttons of the overlay-permission dialog before the popup player: kind 0 closes it, kind 1
 * opens the system's "display over other apps" page; its answer comes back as request 2084.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final VideoActivity activity;
    public final int kind;

    public DialogClickListener(VideoActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (kind == 1) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + activity.getPackageName()));
            activity.startActivityForResult(intent, 2084);
        }
    }
}

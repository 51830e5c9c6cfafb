/*
 * Each listener holds one button kind and acts on the videoflt service it was built with. Seek,
 * play/pause, previous, next and resize end by re-arming delayed message 1 at 3000 ms. Expand and
 * close return before that, because the service stops. sizeIndex is static, so every listener
 * shares one window-size step for the life of the process.
 */
package floating;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.preference.PreferenceManager;

import music.search.player.mp3player.cut.music.MyApplication;
import music.search.player.mp3player.cut.music.video.vidplyr.VideoActivity;
import music.search.player.mp3player.cut.music.video.vidplyr.services.videoflt;

/**
 * The floating player's buttons by kind: 0 forward 10 s, 1 expand to the full-screen player at
 * the same video and position, 2 close, 3 play/pause, 4 previous, 5 next, 6 next window size,
 * 7 back 10 s. Each tap keeps the controls up for three more seconds.
 */
public final class ButtonClickListener implements View.OnClickListener {
    /**
     * Window widths in dp cycled by the size button; the height follows at 16:9.
     */
    public static final int[] WIDTHS_DP = {240, 320, 400};
    /**
     * Index into WIDTHS_DP of the size last chosen; it starts at 0.
     */
    public static int sizeIndex;

    public final videoflt service;
    public final int kind;

    public ButtonClickListener(videoflt service, int kind) {
        this.service = service;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        videoflt svc = service;
        switch (kind) {
            case 0:
                videoflt.seekBy(svc, 10000);
                break;
            case 7:
                videoflt.seekBy(svc, -10000);
                break;
            case 1: {
                // With no playlist, this break still reaches the delayed message at the end,
                // unlike the returns below.
                if (svc.playlist == null) break;
                String path = (String) svc.playlist.get(svc.currentIndex);
                // the full-screen player resumes from the saved position
                if (svc.videoView.mediaPlayer != null && path != null) {
                    // The key is the path plus "prog". commit writes synchronously, so the value
                    // is stored before the activity is started.
                    PreferenceManager.getDefaultSharedPreferences(svc).edit()
                            .putLong(path + "prog", svc.videoView.mediaPlayer.getCurrentPosition()).commit();
                }
                // The intent carries only the index; the list itself is handed over through
                // MyApplication.instance.
                MyApplication.instance.videoList = svc.playlist;
                Intent intent = new Intent(svc, VideoActivity.class);
                intent.putExtra("currentpos", svc.currentIndex);
                // NEW_TASK is required because a service, not an activity, starts this activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                svc.startActivity(intent);
                svc.stopService();
                return;
            }
            case 2:
                svc.stopService();
                return;
            case 3:
                if (svc.videoView.isPlaying()) svc.pausePlayback();
                else svc.resumePlayback();
                break;
            case 4:
                // prevIndex is recomputed first; -1 means there is no previous video, and the tap
                // then only re-arms the timer.
                svc.updateNeighborIndices();
                if (svc.prevIndex != -1) {
                    svc.currentIndex = svc.prevIndex;
                    svc.videoView.targetState = 3;
                    svc.playPath((String) svc.playlist.get(svc.currentIndex));
                }
                break;
            case 5:
                svc.playNext();
                break;
            case 6: {
                // Cycles 0, 1, 2, then wraps back to 0, so the step after 400 dp is 240 dp again.
                sizeIndex = (sizeIndex + 1) % WIDTHS_DP.length;
                float density = svc.getResources().getDisplayMetrics().density;
                ViewGroup.LayoutParams params = svc.videoView.getLayoutParams();
                params.width = (int) (WIDTHS_DP[sizeIndex] * density);
                // At density 2.0, the 320 dp step gives 640 px wide and 640 * 9 / 16 = 360 px
                // high.
                params.height = params.width * 9 / 16;
                svc.videoView.setLayoutParams(params);
                break;
            }
        }
        svc.sendDelayedMessage(1, 3000);
    }
}

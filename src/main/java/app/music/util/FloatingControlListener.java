/*
 * Serves the floating player's buttons, with action picking the behaviour: 0 toggles play and
 * pause, 1 stops the service, and any other value reopens MainActivity before stopping the
 * service.
 */
package app.music.util;

import android.content.Intent;
import android.view.View;

import music.search.player.mp3player.cut.music.MainActivity;
import music.search.player.mp3player.cut.music.fltser;

public final class FloatingControlListener implements View.OnClickListener {
    public final fltser service;
    public final int action;


    public FloatingControlListener(fltser service, int action) {
        this.action = action;
        this.service = service;
    }

    public final void onClick(View view) {
        switch (action) {
            case 0:
                // With no player, a tap does nothing, not even a button refresh.
                if (service.mediaPlayer != null) {
                    if (service.mediaPlayer.isPlaying()) {
                        service.mediaPlayer.pause();
                    } else {
                        fltser.startPlayback(service);
                    }
                    service.updatePlayButton();
                }
                break;
            case 1:
                service.stopPlaybackService();
                break;
            default:
                Intent intent1 = new Intent(service, MainActivity.class);
                // The context is a service rather than an activity, so the new-task flag is needed
                // to start an activity from it.
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                service.startActivity(intent1);
                service.stopPlaybackService();
                break;
        }
    }
}

/*
 * A MediaPlayer that acts as its own prepared callback for the floating player service. Once
 * preparation finishes, it starts playback, fills in the duration and seek bar, takes audio focus,
 * starts progress updates and refreshes the play button. The service field must be set before
 * preparation completes.
 */
package app.music.util;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Message;
import android.view.View;

import music.search.player.mp3player.cut.music.fltser;

public final class PreparedMediaPlayer extends MediaPlayer implements MediaPlayer.OnPreparedListener {
    
    public boolean prepared = false;
    public fltser service;
 
    public final void onPrepared(MediaPlayer mediaPlayer) {
        prepared = true;
        // If the service's player has been cleared, nothing is started or updated.
        if (service.mediaPlayer != null) {
            // The cast requires this listener to be registered on a PreparedMediaPlayer.
            service.mediaPlayer = (PreparedMediaPlayer) mediaPlayer;
            service.mediaPlayer.start();
        }

        if (service.mediaPlayer != null) {
            service.duration = service.mediaPlayer.getDuration();
            if (service.duration != 0) {
                service.progressBar.setVisibility(View.VISIBLE);
                // Duration is in milliseconds and shown in seconds, so 185000 becomes 185.
                service.totalTimeView.setText(MediaUtils.formatDuration(service, service.duration/1000));
            }
            service.progressBar.setOnSeekBarChangeListener(service);

            // Requests transient focus on the music stream.
            service.audioManager.requestAudioFocus(service.audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

            if (service.progressHandler != null) {
                // The message is obtained before removeMessages, which clears only queued copies.
                // This one still goes out 200 ms later, with no duplicates left pending.
                Message Msg = service.progressHandler.obtainMessage(1);
                service.progressHandler.removeMessages(1);
                service.progressHandler.sendMessageDelayed(Msg, 200);
            }

            service.updatePlayButton();
        }
    }
}

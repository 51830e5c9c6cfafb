/*
 * Wraps one MediaPlayer owned by the playback service. It loads a source synchronously and applies
 * the service's speed, pitch and audio-effect settings to it. prepareSource resets the player,
 * chooses a URI or path data source, prepares it and attaches the completion and error listeners,
 * and isPrepared then tells callers whether the load succeeded. pauseForCast pauses the local
 * player and, when the service reports an active cast session, also acts on its remote media
 * client. Both methods read and write flags on the shared Service_Playbck instance.
 */
package app.music.util;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.AudioEffect;
import android.net.Uri;
import android.os.Handler;
import android.os.PowerManager;

import com.google.android.gms.cast.framework.media.RemoteMediaClient;

import java.io.IOException;

import music.search.player.mp3player.cut.music.Service_Playbck;

public final class MediaPlayerHolder {
    public final PlayerCompletionListener completionListener;
    public final PlayerErrorListener errorListener;
    public Handler handler;
    /**
     * True only after the last prepareSource call finished without an IOException or
     * IllegalArgumentException.
     */
    public boolean isPrepared;
    public MediaPlayer player;
    public final Service_Playbck service;

    public MediaPlayerHolder(Service_Playbck service) {
        this.service = service;
        this.player = new MediaPlayer();
        this.completionListener = new PlayerCompletionListener(this);
        this.isPrepared = false;
        this.errorListener = new PlayerErrorListener(this);
        // A partial wake lock keeps the CPU running during playback with the screen off; this
        // requires the WAKE_LOCK permission.
        this.player.setWakeMode(service, PowerManager.PARTIAL_WAKE_LOCK);
    }

    /**
     * The local player is always paused first. The remote step below runs only when casting is
     * active and connected, is not suspended, and a session exists.
     */
    public final void pauseForCast() {
        this.player.pause();
        Service_Playbck playbackService = this.service;
        try {
            if (!playbackService.castSuspended && playbackService.castConnected && playbackService.isCasting && playbackService.castSession != null) {
                RemoteMediaClient remoteMediaClient = playbackService.remoteMediaClient;
                if (remoteMediaClient != null) {
                    remoteMediaClient.s();
                    playbackService.remotePlaying = false;
                    // After the remote call, remotePlaying is cleared and ServiceTask code 0 is
                    // posted to the service handler to run 500 ms later.
                    playbackService.handler.postDelayed(new ServiceTask(playbackService, 0), 500);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void prepareSource(String str) {
        Service_Playbck playbackService;
        try {
            // Reset returns the player to idle so a new data source can be set. The prepared
            // listener is cleared because prepare below is synchronous.
            this.player.reset();
            this.player.setOnPreparedListener(null);
            boolean startsWith = str.startsWith("content://");
            playbackService = this.service;
            try {
                if (startsWith) {
                    this.player.setDataSource(this.service, Uri.parse(str));
                } else {
                    this.player.setDataSource(str);
                }
                this.player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // Blocks the calling thread until the source is ready or fails.
                this.player.prepare();
                float speed = playbackService.playbackSpeed;
                // Speed and pitch are each applied only when they differ from the normal value of
                // 1.0 and the service is not casting. If setPlaybackParams fails, the error is
                // printed and preparation still completes.
                if (speed != 1.0f) {
                    try {
                        if (!playbackService.isCasting) {
                            MediaPlayer mediaPlayer = this.player;
                            mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(speed));
                            playbackService.playbackSpeed = speed;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                float pitch = playbackService.playbackPitch;
                if (pitch != 1.0f) {
                    try {
                        if (!playbackService.isCasting) {
                            MediaPlayer mediaPlayer = this.player;
                            mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setPitch(pitch));
                            playbackService.playbackPitch = pitch;
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
                // The same listener objects are reused for every prepared source.
                this.player.setOnCompletionListener(this.completionListener);
                this.player.setOnErrorListener(this.errorListener);
                // When audio effects are enabled, broadcasts the new audio session id and the
                // package name so that an equalizer app can attach to this session.
                if (playbackService.audioEffectsEnabled) {
                    Intent intent = new Intent(AudioEffect.ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION);
                    intent.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, this.player.getAudioSessionId());
                    intent.putExtra(AudioEffect.EXTRA_PACKAGE_NAME, playbackService.getPackageName());
                    playbackService.sendBroadcast(intent);
                }
                this.isPrepared = true;
            } catch (IOException | IllegalArgumentException e) {
                // A bad path, an unreadable source or a rejected argument leaves isPrepared false;
                // other exception types are not caught here.
                this.isPrepared = false;
            }
        } catch (IllegalArgumentException e) {
            this.isPrepared = false;
        }
    }
}

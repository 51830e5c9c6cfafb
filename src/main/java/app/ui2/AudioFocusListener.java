/*
 * Reacts to audio focus changes for one of four playback holders chosen by kind. The activity and
 * floating-service branches apply the same rules to their own MediaPlayer and pausedByFocusLoss
 * flag: a transient loss pauses and remembers, a permanent loss pauses and forgets, and a later
 * gain resumes only what a transient loss paused. The service branch hands the raw value to its
 * handler, and the floating video branch pauses on focus loss and ignores gains.
 */
package app.ui2;

import music.search.player.mp3player.cut.music.video.vidplyr.services.videoflt;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import music.search.player.mp3player.cut.music.Activity_openwith;
import music.search.player.mp3player.cut.music.Service_Playbck;
import music.search.player.mp3player.cut.music.fltser;

/**
 * kind picks the target: 1 is the activity, 2 is the service handler,
 * 4 is the floating video service, and anything else is the floating service.
 */
public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    public final int kind;
    public final Object target;

    public AudioFocusListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAudioFocusChange(int focusChange) {
        switch (kind) {
            case 1: {
                Activity_openwith activity = (Activity_openwith) target;
                MediaPlayer player = activity.mediaPlayer;
                // With no player left, focus is abandoned with this listener instead of being
                // acted on.
                if (player == null) {
                    activity.audioManager.abandonAudioFocus(this);
                } else {
                    // Both transient losses, can-duck included, pause rather than lower the
                    // volume, and only while the player is actually playing.
                    if (focusChange != AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK
                            && focusChange != AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                        if (focusChange != AudioManager.AUDIOFOCUS_LOSS) {
                            // Example: a transient loss while playing sets the flag, and the next
                            // AUDIOFOCUS_GAIN clears it and resumes; after AUDIOFOCUS_LOSS the
                            // flag is cleared, so a later gain leaves playback paused.
                            if (focusChange == AudioManager.AUDIOFOCUS_GAIN && activity.pausedByFocusLoss) {
                                activity.pausedByFocusLoss = false;
                                activity.resumePlayback();
                            }
                        } else {
                            activity.pausedByFocusLoss = false;
                            player.pause();
                        }
                    } else if (player.isPlaying()) {
                        activity.pausedByFocusLoss = true;
                        activity.mediaPlayer.pause();
                    }
                    // Controls refresh after every focus change while a player exists, including
                    // values that match no branch.
                    activity.updateControls();
                }
                break;
            }
            // The change becomes a message with what 4 and the focus value as arg1, sent to the
            // service's handler.
            case 2: ((Service_Playbck) target).handler.obtainMessage(4, focusChange, 0).sendToTarget(); break;
            // The floating video player pauses on any loss of focus.
            case 4: {
                // The loss constants are all negative (-1, -2, -3), so this single test covers
                // permanent, transient and can-duck losses.
                if (focusChange < 0) {
                    ((videoflt) target).pausePlayback();
                }
                break;
            }
            default: {
                fltser floatingService = (fltser) target;
                MediaPlayer player = floatingService.mediaPlayer;
                if (player == null) {
                    floatingService.audioManager.abandonAudioFocus(this);
                } else {
                    if (focusChange != AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK
                            && focusChange != AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                        if (focusChange != AudioManager.AUDIOFOCUS_LOSS) {
                            if (focusChange == AudioManager.AUDIOFOCUS_GAIN && floatingService.pausedByFocusLoss) {
                                floatingService.pausedByFocusLoss = false;
                                // Same sequence as the activity branch, except resuming goes
                                // through the static fltser.resumePlayback with the service passed
                                // in.
                                fltser.resumePlayback(floatingService);
                            }
                        } else {
                            floatingService.pausedByFocusLoss = false;
                            player.pause();
                        }
                    } else if (player.isPlaying()) {
                        floatingService.pausedByFocusLoss = true;
                        floatingService.mediaPlayer.pause();
                    }
                    floatingService.updateControls();
                }
                break;
            }
        }
    }
}

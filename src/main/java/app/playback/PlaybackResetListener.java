/*
 * Handles a click that puts playback speed or pitch back to normal, acting only when the shared
 * MediaUtils.playbackService reports a value other than 1.0. After writing 1.0 it calls
 * owner.syncSeekBars, which moves the owning dialog's seek bars and labels to match what the
 * service now reports. A null service and exceptions from a read or a write are swallowed.
 */
package app.playback;

import android.view.View;

import app.music.util.MediaUtils;
import app.music.util.PlaybackService;

/**
 * Resets one value to 1.0. Mode 0 reads getSpeed and writes setSpeed. Any other mode reads
 * getPitch and writes setPitch.
 */
public final class PlaybackResetListener implements View.OnClickListener {
    public final PlaybackSpeedDialog owner;
    // 0 = speed, 1 = pitch
    public final int mode;

    public PlaybackResetListener(PlaybackSpeedDialog owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                // Starts at 1.0 so that a null service or a throwing getSpeed reads as already
                // reset, and the whole branch is skipped.
                float current = 1.0F;
                PlaybackService service = MediaUtils.playbackService;
                if (service != null) {
                    try {
                        current = service.getSpeed();
                    } catch (Exception e) {
                    }
                }

                // A value already at 1.0 gets no write and no resync; for example 1.5 is reset and
                // 1.0 is left alone.
                if (current != 1.0F) {
                    PlaybackService svc = MediaUtils.playbackService;
                    if (svc != null) {
                        try {
                            svc.setSpeed(1.0F);
                        } catch (Exception e) {
                        }
                    }

                    int defaultMode = PlaybackSpeedDialog.DEFAULT_MODE;
                    // The resync reads the value back from the service, so the speed bar lands on
                    // progress 100 once the write has taken effect.
                    owner.syncSeekBars();
                }
                break;
            }

            // Every mode other than 0 lands here, not just mode 1.
            default: {
                float current = 1.0F;
                PlaybackService service = MediaUtils.playbackService;
                if (service != null) {
                    try {
                        current = service.getPitch();
                    } catch (Exception e) {
                    }
                }

                if (current != 1.0F) {
                    PlaybackService svc = MediaUtils.playbackService;
                    if (svc != null) {
                        try {
                            svc.setPitch(1.0F);
                        } catch (Exception e) {
                        }
                    }

                    int defaultMode = PlaybackSpeedDialog.DEFAULT_MODE;
                    owner.syncSeekBars();
                }
            }
        }

    }
}

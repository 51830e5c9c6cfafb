/*
 * Turns a user's drag on the speed or pitch seek bar into a new value on the shared
 * MediaUtils.playbackService, then asks the owning PlaybackSpeedDialog to refresh its text labels.
 * Changes made in code, such as setProgress from syncSeekBars, arrive with fromUser false and are
 * ignored, so a resync does not write back to the service. A null service and exceptions from the
 * service are swallowed, and the labels are refreshed either way.
 */
package app.playback;

import android.widget.SeekBar;

import app.music.util.MediaUtils;
import app.music.util.PlaybackService;

/**
 * Maps seek progress p to 3^(p/100 - 1). p=0 gives 1/3, p=100 gives 1.0 and p=200 gives 3.0. Mode
 * 0 uses setSpeed and every other mode uses setPitch.
 */
public final class PlaybackSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final PlaybackSpeedDialog owner;
    // 0 = speed, 1 = pitch
    public final int mode;

    public PlaybackSeekListener(PlaybackSpeedDialog owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (mode) {
            case 0:
                // Ignoring programmatic changes keeps truncated progress from reaching the
                // service: speed 1.5 syncs to progress 136, which would map back to about 1.485.
                if (fromUser) {
                    // Example: progress 150 gives 3^0.5, about 1.732.
                    float speed = (float) Math.pow(
                            3.0D,
                            (double) progress / 100.0D - 1.0D
                    );

                    PlaybackService service = MediaUtils.playbackService;
                    if (service != null) {
                        try {
                            service.setSpeed(speed);
                        } catch (Exception e) {
                        }
                    }

                    int defaultMode = PlaybackSpeedDialog.DEFAULT_MODE;
                    // Only the labels are refreshed, because the bar already shows where the user
                    // dragged it.
                    owner.updateLabels();
                }
                break;

            default:
                if (fromUser) {
                    float pitch = (float) Math.pow(3.0D, (double) progress / 100.0D - 1.0D);

                    PlaybackService service = MediaUtils.playbackService;
                    if (service != null) {
                        try {
                            service.setPitch(pitch);
                        } catch (Exception e) {
                        }
                    }

                    int defaultMode = PlaybackSpeedDialog.DEFAULT_MODE;
                    owner.updateLabels();
                }

        }

    }

    /**
     * Touch start and stop need no handling because each progress step is applied as it arrives.
     */
    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}

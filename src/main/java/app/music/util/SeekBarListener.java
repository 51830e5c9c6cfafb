/*
 * Shares one seek-bar listener across four owners picked by type: 0 is the playback screen, 1 the
 * car screen, 2 a SeekBarPreference, and anything else the playback speed dialog. Both player
 * screens follow the same steps. Start sets scrubbing, each user move records a pending position
 * and shows its time, and stop performs the final seek, resets pendingSeekPos to -1 and ends
 * scrubbing.
 */
package app.music.util;

import android.widget.SeekBar;

import subtitle.PlaybackSpeedDialog;
import music.search.player.mp3player.cut.music.Activity_Playback;
import music.search.player.mp3player.cut.music.activity_car;
import music.search.player.mp3player.cut.music.extras.SeekBarPreference;

public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

    public final int type;
    public final Object target;

    public SeekBarListener(int type, Object object) {
        this.type = type;
        this.target = object;
    }

    @Override
    public final void onStartTrackingTouch(SeekBar bar) {
        switch (type) {
            case 0:
                Activity_Playback playback = (Activity_Playback) target;
                playback.lastSeekTime = 0;
                playback.scrubbing = true;
                break;
            case 1:
                activity_car carActivity = (activity_car) target;
                carActivity.lastSeekTime = 0;
                carActivity.scrubbing = true;
                break;
            default:
                break;
        }
    }

    @Override
    public final void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        switch (type) {
            case 0:
                // Only user drags act here; programmatic progress updates are ignored.
                if (fromUser) {
                    Activity_Playback playback = (Activity_Playback) target;
                    if (playback.playbackService != null) {
                        // Progress runs in thousandths of the track. With a duration of 200000 ms,
                        // progress 250 gives 50000 ms, shown as 50 seconds.
                        long newPosition = playback.duration * progress / 1000;
                        playback.pendingSeekPos = newPosition;
                        // The label changes only for a known, positive duration, but the pending
                        // position is stored either way.
                        if (newPosition >= 0 && playback.duration > 0) {
                            playback.currentTimeView.setText(MediaUtils.formatDuration(playback, newPosition / 1000));
                        }
                        // false marks an in-drag seek; the final seek passes true from
                        // onStopTrackingTouch.
                        Activity_Playback.seekRepeat(playback, false);
                    }
                }
                break;
            case 1:
                if (fromUser) {
                    activity_car carActivity = (activity_car) target;
                    if (carActivity.service != null) {
                        // Uses the same calculation and steps as the playback screen, on the car
                        // screen's fields.
                        long newPosition = carActivity.duration * progress / 1000;
                        carActivity.pendingSeekPos = newPosition;
                        if (newPosition >= 0 && carActivity.duration > 0) {
                            carActivity.currentTimeView.setText(MediaUtils.formatDuration(carActivity, newPosition / 1000));
                        }
                        activity_car.seekRepeat(carActivity, false);
                    }
                }
                break;
            case 2:
                SeekBarPreference preference = (SeekBarPreference) target;

                // styleValue acts as a floor for user drags. With a floor of 10, a drag to 4 snaps
                // the bar back to 10 and the label shows 10.
                if (fromUser && progress < preference.styleValue) {
                    bar.setProgress(preference.styleValue);
                    progress = preference.styleValue;
                }
                // The label follows every change, including programmatic ones.
                if (preference.valueView != null) {
                    preference.valueView.setText(String.valueOf(progress));
                }
                break;
            default:
                PlaybackSpeedDialog speedDialog = (PlaybackSpeedDialog) target;
                // Only user drags with a controller present refresh the dialog.
                if (speedDialog.controller != null && fromUser) {
                    Math.pow(4.0, progress / 100.0 - 1.0);
                    speedDialog.updateViews();
                }
                break;
        }
    }

    @Override
    public final void onStopTrackingTouch(SeekBar bar) {
        switch (type) {
            case 0:
                Activity_Playback playback = (Activity_Playback) target;
                Activity_Playback.seekRepeat(playback, true);
                playback.pendingSeekPos = -1;
                playback.scrubbing = false;
                break;
            case 1:
                activity_car carActivity = (activity_car) target;
                activity_car.seekRepeat(carActivity, true);
                carActivity.pendingSeekPos = -1;
                carActivity.scrubbing = false;
                break;
            case 2:
                SeekBarPreference preference = (SeekBarPreference) target;

                // The value is committed only on release, not while dragging.
                if (bar.getProgress() != preference.currentValue) {
                    int newValue = bar.getProgress();
                    if (newValue != preference.currentValue) {
                        // callChangeListener can veto the change. A vetoed value puts the bar and
                        // label back to currentValue.
                        if (preference.callChangeListener(newValue)) {
                            // Accepted values are clamped to 0..maxValue, then stored and
                            // persisted only if still different. For example, 120 with a max of
                            // 100 saves 100.
                            if (newValue < 0) {
                                newValue = 0;
                            }
                            if (newValue > preference.maxValue) {
                                newValue = preference.maxValue;
                            }

                            if (newValue != preference.currentValue) {
                                preference.currentValue = newValue;
                                if (preference.valueView != null) {
                                    preference.valueView.setText(String.valueOf(preference.currentValue));
                                }
                                // persistInt writes through the Preference's own storage.
                                preference.persistInt(newValue);
                            }
                        } else {
                            bar.setProgress(preference.currentValue);
                            newValue = preference.currentValue;
                            if (preference.valueView != null) {
                                preference.valueView.setText(String.valueOf(newValue));
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }
}

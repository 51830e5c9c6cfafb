/*
 * Shows a bottom sheet with a seek bar and a text label for playback speed and another pair for
 * pitch, all reading from and writing to the shared MediaUtils.playbackService. onViewCreated
 * binds the four views, positions the bars with syncSeekBars and only then attaches the listener
 * fields. The seek listeners write user drags and call updateLabels. The reset listeners are wired
 * to both the icons and the labels; they set a value back to 1.0 and call syncSeekBars. Both
 * helper methods touch the view fields, so they can run only after onViewCreated has assigned
 * them.
 */
package app.playback;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import music.search.player.mp3player.cut.music.R;

import app.music.util.MediaUtils;
import app.music.util.PlaybackService;

public class PlaybackSpeedDialog extends BottomSheetDialogFragment {

    public static final int DEFAULT_MODE;

    public TextView speedLabel;
    public TextView pitchLabel;
    public SeekBar speedSeek;
    public SeekBar pitchSeek;

    /**
     * Created once per dialog with this as owner: mode 0 drives speed and mode 1 drives pitch.
     */
    public final PlaybackSeekListener speedSeekListener = new PlaybackSeekListener(this, 0);
    public final PlaybackSeekListener pitchSeekListener = new PlaybackSeekListener(this, 1);
    public final PlaybackResetListener speedClickListener = new PlaybackResetListener(this, 0);
    public final PlaybackResetListener pitchClickListener = new PlaybackResetListener(this, 1);

    static {
        DEFAULT_MODE = 0;
    }

    /**
     * Inverse of the seek listener's mapping: progress = (log3(value) + 1) * 100, so 1.0 gives
     * 100, 3.0 gives 200 and 1/3 gives about 0. The int cast truncates, so 1.5 (about 136.9)
     * becomes 136.
     */
    public final void syncSeekBars() {
        // Defaults to 1.0 when the service is null or getSpeed throws, which puts the bar at 100.
        float speed = 1.0F;
        PlaybackService service = MediaUtils.playbackService;
        if (service != null) {
            try {
                speed = service.getSpeed();
            } catch (Exception e) {
            }
        }

        double speedProgress = (Math.log(speed) / Math.log(3.0) + 1.0D) * 100.0D;
        speedSeek.setProgress((int) speedProgress);

        float pitch = 1.0F;
        PlaybackService svc = MediaUtils.playbackService;
        if (svc != null) {
            try {
                pitch = svc.getPitch();
            } catch (Exception e) {
            }
        }

        double pitchProgress = (Math.log(pitch) / Math.log(3.0) + 1.0D) * 100.0D;
        pitchSeek.setProgress((int) pitchProgress);

        updateLabels();
    }

    /**
     * Reads both values fresh from the service and formats each with
     * app.media.MediaUtils.formatSpeed, a different class from the imported
     * app.music.util.MediaUtils. Each value falls back to 1.0 the same way as in syncSeekBars.
     */
    public final void updateLabels() {
        float speed = 1.0F;
        PlaybackService service = MediaUtils.playbackService;
        if (service != null) {
            try {
                speed = service.getSpeed();
            } catch (Exception e) {
            }
        }

        speedLabel.setText(app.media.MediaUtils.formatSpeed(speed));

        float pitch = 1.0F;
        PlaybackService svc = MediaUtils.playbackService;
        if (svc != null) {
            try {
                pitch = svc.getPitch();
            } catch (Exception e) {
            }
        }

        pitchLabel.setText(app.media.MediaUtils.formatSpeed(pitch));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment adds the returned view itself.
        return inflater.inflate(R.layout.dialog_music_playback_speed, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        speedLabel = (TextView) view.findViewById(R.id.playback_speed_value);
        pitchLabel = (TextView) view.findViewById(R.id.playback_pitch_value);
        speedSeek = (SeekBar) view.findViewById(R.id.playback_speed_seek);
        pitchSeek = (SeekBar) view.findViewById(R.id.playback_pitch_seek);

        TextView speedIcon = (TextView) view.findViewById(R.id.playback_speed_icon);
        TextView pitchIcon = (TextView) view.findViewById(R.id.playback_pitch_icon);

        // Runs before any listener is attached, so the initial positioning reaches none of them.
        syncSeekBars();

        speedSeek.setOnSeekBarChangeListener(speedSeekListener);
        pitchSeek.setOnSeekBarChangeListener(pitchSeekListener);
        speedIcon.setOnClickListener(speedClickListener);
        pitchIcon.setOnClickListener(pitchClickListener);
        // Tapping a label resets the same value as tapping its icon.
        speedLabel.setOnClickListener(speedClickListener);
        pitchLabel.setOnClickListener(pitchClickListener);

        speedLabel.getCurrentTextColor();
    }
}

/*
 * Builds a dialog with a text label over a 0..200 seek bar, turns the bar's position into a speed
 * and applies it to the player of the hosting VideoActivity. onCreateDialog must run before speed
 * or updateViews, since both read seekBar and valueText, which it creates; the bar's listener is a
 * SeekBarListener holding this dialog.
 */
package subtitle;

import android.app.Dialog;
import android.media.PlaybackParams;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.Locale;

import app.music.util.SeekBarListener;
import app.player.PlatformPlayer;
import app.player.Player;
import music.search.player.mp3player.cut.music.R;
import music.search.player.mp3player.cut.music.video.vidplyr.VideoActivity;

/**
 * The video player's speed, 0.25× to 4× on a bar of 0..200 (100 is normal): speed is
 * 4^(progress / 100 - 1). controller is the player it sets.
 */
public class PlaybackSpeedDialog extends DialogFragment {
    public Player controller;
    public SeekBar seekBar;
    public TextView valueText;

    public final float speed() {
        // Example: progress 0 gives 4^-1 = 0.25, 100 gives 4^0 = 1, 150 gives 4^0.5 = 2 and 200
        // gives 4.
        return (float) Math.pow(4.0, seekBar.getProgress() / 100.0 - 1.0);
    }

    public final void updateViews() {
        float speed = speed();
        valueText.setText(String.format(Locale.US, "%.2fx", speed));
        // Only a PlatformPlayer gets the speed; with any other player or a null controller only
        // the label changes.
        if (controller instanceof PlatformPlayer) {
            try {
                PlatformPlayer platform = (PlatformPlayer) controller;
                // The state is read before the speed is set, so the pause below restores a player
                // that was paused.
                boolean playing = platform.isPlaying();
                platform.player.setPlaybackParams(new PlaybackParams().setSpeed(speed));
                // setting a speed starts a paused MediaPlayer
                if (!playing) platform.pause();
            } catch (Exception e) {
                // setPlaybackParams throws when the player is not ready or rejects the speed; the
                // error is only printed and the label keeps the new value.
                e.printStackTrace();
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        VideoActivity activity = (VideoActivity) requireActivity();
        controller = activity.videoView != null ? activity.videoView.player : null;
        LinearLayout layout = new LinearLayout(requireContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        valueText = new TextView(requireContext());
        seekBar = new SeekBar(requireContext());
        seekBar.setMax(200);
        // Progress 100 opens the bar at 1.00x; the player's current speed is not read.
        seekBar.setProgress(100);
        seekBar.setOnSeekBarChangeListener(new SeekBarListener(3, this));
        layout.addView(valueText);
        layout.addView(seekBar);
        valueText.setText(String.format(Locale.US, "%.2fx", speed()));
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.playback_speed)
                .setView(layout)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}

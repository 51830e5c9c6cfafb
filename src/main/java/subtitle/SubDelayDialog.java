package subtitle;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import captions.SubtitleFetcher;
import music.search.player.mp3player.cut.music.R;
import music.search.player.mp3player.cut.music.video.vidplyr.VideoActivity;

/**
 * Shifts the video player's subtitles in steps of 100 ms: "+" shows them later, "-" earlier.
 * The shift applies at once and stays while the player screen is open, also when another
 * subtitle or video is loaded; reset sets it to 0.
 */
public class SubDelayDialog extends DialogFragment {
    public TextView valueText;

    public final SubtitleFetcher fetcher() {
        VideoActivity activity = (VideoActivity) getActivity();
        return activity != null ? activity.subtitleManager : null;
    }

    /**
     * Adds step ms to the delay.
     */
    public final void shift(long step) {
        SubtitleFetcher fetcher = fetcher();
        if (fetcher == null) return;
        fetcher.delay = step == 0 ? 0 : fetcher.delay + step;
        fetcher.shown = SubtitleFetcher.STALE;
        showValue();
    }

    public final void showValue() {
        SubtitleFetcher fetcher = fetcher();
        long delay = fetcher != null ? fetcher.delay : 0;
        valueText.setText(String.format(java.util.Locale.US, "%+.1f s", delay / 1000.0));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout row = new LinearLayout(requireContext());
        row.setGravity(Gravity.CENTER);
        Button minus = new Button(requireContext());
        minus.setText("-");
        minus.setOnClickListener(v -> shift(-100));
        valueText = new TextView(requireContext());
        valueText.setPadding(40, 0, 40, 0);
        Button plus = new Button(requireContext());
        plus.setText("+");
        plus.setOnClickListener(v -> shift(100));
        row.addView(minus);
        row.addView(valueText);
        row.addView(plus);
        showValue();
        AlertDialog dialog = new AlertDialog.Builder(requireContext())
                .setTitle(R.string.delay_sub)
                .setView(row)
                .setPositiveButton(android.R.string.ok, null)
                .setNeutralButton(R.string.reset, null)
                .create();
        // the reset button keeps the dialog open
        dialog.setOnShowListener(d -> dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(v -> shift(0)));
        return dialog;
    }
}

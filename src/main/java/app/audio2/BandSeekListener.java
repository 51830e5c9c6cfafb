/*
 * Handles one equalizer band's seek bar: each progress change marks the activity's preset and band
 * settings as changed, reveals the add-preset button, pushes a new band level to the playback
 * service and redraws the chart with the updated point.
 */
package app.audio2;

import android.view.View;
import android.widget.SeekBar;

import music.search.player.mp3player.cut.music.iqlzr.EqualizerActivity;
import music.search.player.mp3player.cut.music.iqlzr.LineChartView;

import app.music.util.PlaybackService;

public final class BandSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final short bandIndex;
    public final EqualizerActivity activity;

    public BandSeekListener(EqualizerActivity activity, short bandIndex) {
        this.activity = activity;
        this.bandIndex = bandIndex;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        short bandIndex = this.bandIndex;
        EqualizerActivity activity = this.activity;
        activity.presetDirty = true;
        activity.bandsDirty = true;
        View view = activity.addPresetButton;
        // Only an invisible button is shown again; a button set to gone stays hidden.
        if (view != null && view.getVisibility() == 4) {
            activity.addPresetButton.setVisibility(View.VISIBLE);
        }
        try {
            // A null playbackService throws here and is caught, so the chart is not updated.
            PlaybackService playbackService = activity.playbackService;
            // progress 50 is the flat middle position
            float offset = progress - 50;
            // The offset from 50 is scaled by bandRange, the inverse of refreshBands, e.g. progress
            // 100 with bandRange 3000 (-1500..1500) gives 1500.
            playbackService.setBandLevel(bandIndex, (short) (int) (activity.bandRange * offset / 100.0f));
            float[] fArr = activity.chartValues;
            float f = offset * activity.bandRange;
            float f2 = activity.bandRange;
            // Band points start at index 1; the value works out to about offset plus 50, e.g.
            // progress 73 gives offset 23 and then roughly 73, so the chart sits on the same 0 to
            // 100 scale as the seek bar.
            fArr[bandIndex + 1] = (int) (f / 100.0f / f2 * 100.0f) + 50;
            LineChartView lineChartView = activity.chart;
            lineChartView.getClass();
            // The chart gets a copy, so later writes to chartValues show only after the next
            // update.
            lineChartView.values = fArr.clone();
            lineChartView.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}

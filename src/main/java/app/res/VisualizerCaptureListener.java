package app.res;

import android.media.audiofx.Visualizer;

import music.search.player.mp3player.cut.music.extras.wizlr;

/**
 * Waveform and FFT captures both go to the same updateWaveform. If both are enabled on the
 * Visualizer, their buffers interleave.
 */
public final class VisualizerCaptureListener implements Visualizer.OnDataCaptureListener {

    public final wizlr owner;

    public VisualizerCaptureListener(final wizlr host) {
        this.owner = host;
    }

    @Override
    public final void onWaveFormDataCapture(final Visualizer visualizer, final byte[] waveform,
                                            final int samplingRate) {
        wizlr.updateWaveform(owner, waveform);
    }

    @Override
    public final void onFftDataCapture(final Visualizer visualizer, final byte[] fft,
                                       final int samplingRate) {
        wizlr.updateWaveform(owner, fft);
    }
}

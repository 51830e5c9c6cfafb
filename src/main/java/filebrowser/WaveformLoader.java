/*
 * Calls AudioData.load with the dispatcher on this thread, then posts show to the UI thread, where
 * it fills the editor's fields and views. A null result ends the thread with nothing shown. Any
 * exception instead hides the progress text and shows the file_frmt_not toast. show changes views,
 * so it is only ever reached through runOnUiThread.
 */
package filebrowser;

import android.view.View;
import android.widget.Toast;

import app.ui3.ViewDispatcher;

import music.search.player.mp3player.cut.music.R;
import music.search.player.mp3player.cut.music.cutter.AudioEditor;
import music.search.player.mp3player.cut.music.cutter.EditorGraph;

/**
 * Reads the editor's source file into frames off the UI thread, then shows the waveform with the
 * whole file selected. The dispatcher reports progress and stops the read once the editor closes.
 */
public final class WaveformLoader extends Thread {
    public final AudioEditor editor;
    public final ViewDispatcher dispatcher;

    public WaveformLoader(AudioEditor editor, ViewDispatcher dispatcher) {
        this.editor = editor;
        this.dispatcher = dispatcher;
    }

    @Override
    public final void run() {
        final AudioEditor editor = this.editor;
        try {
            final AudioData data = AudioData.load(editor.sourceFile.getAbsolutePath(), dispatcher);
            if (data == null) {
                return; // stopped by the editor
            }
            // data is final so the lambda can capture it and hand it across to the UI thread.
            editor.runOnUiThread(() -> show(data));
        } catch (Exception e) {
            e.printStackTrace();
            editor.runOnUiThread(() -> {
                editor.saveProgressText.setVisibility(View.GONE);
                Toast.makeText(editor, editor.getString(R.string.file_frmt_not), Toast.LENGTH_LONG).show();
            });
        }
    }

    public final void show(AudioData data) {
        AudioEditor editor = this.editor;
        editor.audioData = data;
        EditorGraph graph = editor.waveform;
        graph.setSoundFile(data);
        graph.setDensity(editor.mDensity);
        editor.maxOffset = graph.maxPos();
        editor.startX = 0;
        // The selection spans the graph's full range; for example, a graph whose maxPos is 5000
        // gives startX 0 and endX 5000.
        editor.endX = editor.maxOffset;
        // A graph not yet laid out reports width 0; the earlier windowWidth is then kept.
        if (graph.getWidth() > 0) {
            editor.windowWidth = graph.getWidth();
        }
        editor.info = data.describe();
        editor.infoText.setText(editor.info);
        editor.saveProgressText.setVisibility(View.GONE);
        editor.updateZoomButtons();
        // Runs after startX, endX, maxOffset and windowWidth are all set.
        editor.updateMarkers();
        graph.updateLabels(editor);
    }
}

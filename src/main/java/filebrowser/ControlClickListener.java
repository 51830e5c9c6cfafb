package filebrowser;

import android.view.View;

import music.search.player.mp3player.cut.music.cutter.AudioEditor;
import music.search.player.mp3player.cut.music.cutter.EditorGraph;

/**
 * The cutter's buttons, by kind: 0 save, 1 play or pause the selection, 2 zoom in, 3 zoom out,
 * 4 rewind and 5 forward. While playing, rewind and forward jump 5 seconds within the played
 * range; otherwise they bring the start or end marker into view.
 */
public final class ControlClickListener implements View.OnClickListener {
    public final AudioEditor editor;
    public final int kind;

    public ControlClickListener(AudioEditor editor, int kind) {
        this.editor = editor;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        AudioEditor editor = this.editor;
        switch (kind) {
            case 0:
                editor.showSaveDialog();
                break;
            case 1:
                editor.playFrom(editor.startX);
                break;
            case 2:
                zoom(editor, editor.waveform.zoomLevel - 1);
                break;
            case 3:
                zoom(editor, editor.waveform.zoomLevel + 1);
                break;
            case 4:
                if (editor.isPlaying) {
                    editor.mMediaPlayer.seekTo(Math.max(editor.playStart, editor.mMediaPlayer.getCurrentPosition() - 5000));
                } else {
                    editor.startMarker.requestFocus();
                    editor.setScrollTarget(editor.startX - editor.windowWidth / 2);
                }
                editor.updateMarkers();
                break;
            default:
                if (editor.isPlaying) {
                    editor.mMediaPlayer.seekTo(Math.min(editor.playEnd, editor.mMediaPlayer.getCurrentPosition() + 5000));
                } else {
                    editor.endMarker.requestFocus();
                    editor.setScrollTarget(editor.endX - editor.windowWidth / 2);
                }
                editor.updateMarkers();
                break;
        }
    }

    /**
     * Moves the graph to a zoom level and rescales the pixel positions, keeping the centre of the
     * window on the same moment. Levels outside the graph's range are ignored.
     */
    public static void zoom(AudioEditor editor, int level) {
        EditorGraph graph = editor.waveform;
        if (!graph.initialized || level < 0 || level >= graph.numZoomLevels || level == graph.zoomLevel) {
            return;
        }
        double ratio = graph.zoomFactors[level] / graph.zoomFactors[graph.zoomLevel];
        int centre = (int) ((editor.scrollOffset + editor.windowWidth / 2) * ratio);
        graph.zoomLevel = level;
        editor.maxOffset = graph.maxPos();
        editor.startX = editor.clampPosition((int) (editor.startX * ratio + 0.5));
        editor.endX = editor.clampPosition((int) (editor.endX * ratio + 0.5));
        editor.setScrollTarget(centre - editor.windowWidth / 2);
        editor.scrollOffset = editor.targetOffset;
        editor.scrollVelocity = 0;
        editor.updateZoomButtons();
        editor.updateMarkers();
        graph.updateLabels(editor);
    }
}

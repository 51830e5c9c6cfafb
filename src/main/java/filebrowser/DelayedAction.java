package filebrowser;

import android.view.View;

import music.search.player.mp3player.cut.music.cutter.AudioEditor;

/**
 * Posted by AudioEditor. 0 and 1 show the start or end marker again once it is back in view, 2
 * closes the editor after a save has opened the trimmed list, 3 resumes the scrolling toward a
 * released marker.
 */
public final class DelayedAction implements Runnable {
    public final AudioEditor editor;
    public final int kind;

    public DelayedAction(AudioEditor editor, int kind) {
        this.editor = editor;
        this.kind = kind;
    }

    @Override
    public final void run() {
        AudioEditor editor = this.editor;
        switch (kind) {
            case 0:
                editor.startMarkerShown = true;
                editor.startMarker.setVisibility(View.VISIBLE);
                break;
            case 1:
                editor.endMarkerShown = true;
                editor.endMarker.setVisibility(View.VISIBLE);
                break;
            case 2:
                editor.finish();
                break;
            default:
                editor.updateMarkers();
                break;
        }
    }
}

package app.ui2;

import com.android.billingclient.api.s_2;

import music.search.player.mp3player.cut.music.cutter.AudioEditor;
import music.search.player.mp3player.cut.music.cutter.EditorGraph;

import app.music.util.MediaUtils;

import app.ui.menu.FileItemClickListener;

/**
 * index holds an int whose meaning depends on kind: a graph level (1) or an item position (2).
 */
public final class DeferredTask implements Runnable {
    public final int kind;
    public final Object target;
    public final int index;

    public DeferredTask(int index, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.index = index;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1: {
                AudioEditor editor = (AudioEditor) target;
                editor.startMarker.requestFocus();
                EditorGraph graph = editor.waveform;
                // The graph level is stepped one unit at a time until it equals index, from
                // whichever side it starts.
                // The positions were kept in pixels of that level, so they are not rescaled.
                while (graph.zoomLevel > index) {
                    graph.zoomLevel--;
                }
                while (graph.zoomLevel < index) {
                    graph.zoomLevel++;
                }
                editor.maxOffset = graph.maxPos();
                editor.updateZoomButtons();
                editor.updateMarkers();
                break;
            }
            // index must lie within fragment.items; otherwise the exception is caught and only
            // logged.
            default:
                try {
                    s_2 result = MediaUtils.lookupFileIndex(((FileItemClickListener) target).fragment.getActivity(),
                            ((FileItemClickListener) target).fragment.files[index]);
                    // When result.l is -1 the item is prepared first and looked up again. The scan
                    // runs in the background, so the position can still be -1, which playIds takes as
                    // the start of the list.
                    if (result.l == -1) {
                        MediaUtils.scanFile(((FileItemClickListener) target).fragment.getActivity(),
                                ((FileItemClickListener) target).fragment.files[index], true);
                        result = MediaUtils.lookupFileIndex(((FileItemClickListener) target).fragment.getActivity(),
                                ((FileItemClickListener) target).fragment.files[index]);
                    }
                    MediaUtils.playIds(((FileItemClickListener) target).fragment.getActivity(),
                            (long[]) result.m, result.l, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}

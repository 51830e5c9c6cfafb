package app.ui4;

import app.dragsort.DragEventListener;
import app.music.util.MediaUtils;

/**
 * Drop listener of the queue lists: a row dropped at another position moves that queue entry in
 * the service, which then reports the queue change so the list reloads. The constructor argument
 * is ignored.
 */
public final class NullDragListener implements DragEventListener {
    public NullDragListener(int i) {
    }

    @Override
    public final void drop(int from, int to) {
        try {
            if (MediaUtils.playbackService != null)
                MediaUtils.playbackService.moveQueueItem(from, to);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

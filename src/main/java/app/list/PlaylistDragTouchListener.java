/*
 * Starts a drag of its DragRowHolder through PlaylistEditAdapter's DragListener as soon as a
 * finger touches the view.
 */
package app.list;

import android.view.MotionEvent;
import android.view.View;

public final class PlaylistDragTouchListener implements View.OnTouchListener {
    public final PlaylistEditAdapter adapter;
    public final DragRowHolder holder;

    public PlaylistDragTouchListener(PlaylistEditAdapter adapter, DragRowHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Masked action 0 is ACTION_DOWN. Returning false leaves the event to the view's other
        // handlers.
        if (motionEvent.getActionMasked() == 0) {
            this.adapter.listener.startDrag(this.holder);
        }
        return false;
    }
}

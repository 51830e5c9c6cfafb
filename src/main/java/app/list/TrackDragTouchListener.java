/*
 * Starts a drag of its TrackRowHolder through TrackListAdapter's DragListener as soon as a finger
 * touches the row's icon.
 */
package app.list;

import android.view.MotionEvent;
import android.view.View;

public final class TrackDragTouchListener implements View.OnTouchListener {
    public final TrackListAdapter adapter;
    public final TrackRowHolder holder;

    public TrackDragTouchListener(TrackListAdapter adapter, TrackRowHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Masked action 0 is ACTION_DOWN, and false lets other handlers still see the event.
        if (motionEvent.getActionMasked() == 0) {
            this.adapter.listener.startDrag(this.holder);
        }
        return false;
    }
}

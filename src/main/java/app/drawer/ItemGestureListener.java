/*
 * Gesture callbacks for the drawer's GestureDetector. onSingleTapUp returning true is what makes
 * DrawerTouchListener act on a tap, while a long press only looks up the row under the finger and
 * runs no action.
 */
package app.drawer;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final ItemClickHandler owner;
    public final RecyclerView recyclerView;

    public ItemGestureListener(RecyclerView recyclerView, ItemClickHandler listener) {
        this.recyclerView = recyclerView;
        this.owner = listener;
    }

    @Override
    public final void onLongPress(MotionEvent motionEvent) {
        View findChildViewUnder = this.recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
        // Presses outside any row, or with no handler set, return early.
        if (findChildViewUnder == null || this.owner == null) {
            return;
        }
        this.recyclerView.getChildAdapterPosition(findChildViewUnder);
        ItemClickHandler itemClickHandler = this.owner;
        itemClickHandler.getClass();
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent motionEvent) {
        return true;
    }
}

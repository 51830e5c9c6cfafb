/*
 * Routes gesture callbacks to one of three unrelated targets by an integer type. The target object
 * is cast according to the type. Type 3 pans a frame view's matrix from down and scroll events.
 * Type 1 turns a fling into scroll velocity on an editor, and type 2 turns a horizontal fling into
 * a drag-sort removal. Any other combination falls back to the default listener behaviour.
 */
package app.crop.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;

import app.dragsort.DragFlingHost;
import music.search.player.mp3player.cut.music.cutter.AudioEditor;
import music.search.player.mp3player.cut.music.cutter.EditorGraph;
import music.search.player.mp3player.cut.music.drag.DragSortListView;
import music.search.player.mp3player.cut.music.video.vidplyr.widget.bigframe;

// type selects the target: 1 editor graph, 2 drag-sort host, 3 video frame
public final class GestureListener extends GestureDetector.SimpleOnGestureListener {
    public int type;
    /**
     * Its runtime class must match the type, or the casts below throw ClassCastException.
     */
    public final Object target;

    public GestureListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        switch (type) {
            default:
                // All types return the superclass result.
                return super.onDoubleTap(e);
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        switch (type) {
            case 3 -> {
                bigframe frame = (bigframe) target;
                // Snapshots the matrix and touch point at gesture start. Returning true reports
                // the down event as consumed.
                frame.savedMatrix.set(frame.frameMatrix);
                frame.touchStart.set(e.getX(), e.getY());
                return true;
            }
            default -> {
                return super.onDown(e);
            }
        }
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        switch (type) {
            case 3 -> {
                bigframe frame = (bigframe) target;
                frame.getClass();
                // Android reports scroll distance as previous minus current position, so the
                // negation moves the frame with the finger.
                frame.frameMatrix.postTranslate(-1.0f * distanceX, -1.0f * distanceY);
                return true;
            }
            default -> {
                return super.onScroll(e1, e2, distanceX, distanceY);
            }
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float xVel, float yVel) {
        switch (type) {
            case 1 -> {
                // The editor is reached through the graph's listener field, which must hold an
                // AudioEditor.
                AudioEditor editor = (AudioEditor) ((EditorGraph) target).listener;
                editor.scrollLocked = false;
                editor.targetOffset = editor.scrollOffset;
                // Fling velocity is negated into scroll velocity, so content moves opposite to the
                // x velocity sign. Scrolling is unlocked and the target reset to the current
                // offset before the markers update.
                editor.scrollVelocity = (int) -xVel;
                editor.updateMarkers();
                return true;
            }
            case 2 -> {
                DragFlingHost host = (DragFlingHost) target;
                // Acts only when sorting is enabled and a fling is armed.
                if (host.sortEnabled && host.flingArmed) {
                    DragSortListView view = host.listView;
                    // For example, a 500 px wide list gives a threshold of 100.
                    int delta = view.getWidth() / 5;
                    // A rightward fling faster than 500 removes the item unless the item is
                    // already dragged more than a fifth of the width to the left. The leftward
                    // case mirrors this.
                    if (xVel > 500.0F) {
                        if (host.dragOffset > -delta) {
                            view.flingRemove = true;
                            view.stopDrag(true, xVel);
                        }
                    } else if (xVel < -500.0F && host.dragOffset < delta) {
                        view.flingRemove = true;
                        view.stopDrag(true, xVel);
                    }
                    // Disarmed after any armed fling, even a slow one, so one drag yields at most
                    // one fling removal.
                    host.flingArmed = false;
                }
                // Always reports the fling as not consumed for the drag-sort target.
                return false;
            }
            case 3 -> {
                // Consumes the fling with no motion, so the frame doesn't coast.
                return true;
            }
            default -> {
                return super.onFling(e1, e2, xVel, yVel);
            }
        }
    }
}

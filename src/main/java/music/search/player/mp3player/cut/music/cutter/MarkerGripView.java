/*
 * Each drag step is computed from the marker position saved at touch-down plus the finger's travel
 * in raw screen x. Because raw x is measured on the screen, the marker's own movement does not
 * shift the reference. Every move goes through moveTo, which clamps the position and then
 * refreshes the editor's markers and labels. Touches and key presses move the marker only when the
 * listener is an AudioEditor; otherwise touches fall back to ImageView, and any listener is still
 * told of a key release.
 */
package music.search.player.mp3player.cut.music.cutter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;

import filebrowser.MarkerListener;

/**
 * A start or end marker of the cutter. Dragging it, or the left and right keys while it has focus,
 * moves the editor's startX or endX; the start never passes the end. Letting go tells the
 * listener.
 */
public class MarkerGripView extends ImageView {
    public MarkerListener listener;

    public MarkerGripView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Moves this marker to position, clamped to the audio and to the other marker. */
    public void moveTo(AudioEditor editor, int position) {
        position = editor.clampPosition(position);
        if (this == editor.startMarker) {
            // For example, with endX at 500, dragging the start marker to 620 leaves startX at
            // 500, so the two markers meet but never cross.
            editor.startX = Math.min(position, editor.endX);
        } else {
            editor.endX = Math.max(position, editor.startX);
        }
        editor.updateMarkers();
        editor.waveform.updateLabels(editor);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!(listener instanceof AudioEditor)) {
            return super.onTouchEvent(event);
        }
        AudioEditor editor = (AudioEditor) listener;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Taking focus here lets the arrow keys move this marker afterwards.
                requestFocus();
                editor.scrolling = true;
                editor.touchStartX = event.getRawX();
                editor.touchInitialStart = editor.startX;
                editor.touchInitialEnd = editor.endX;
                break;
            case MotionEvent.ACTION_MOVE:
                int delta = (int) (event.getRawX() - editor.touchStartX);
                // For example, a start marker at 100 dragged 35 px right moves to 135.
                moveTo(editor, (this == editor.startMarker ? editor.touchInitialStart : editor.touchInitialEnd) + delta);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A cancelled touch is reported as a release too, so the listener always sees the
                // drag end.
                listener.onMarkerReleased(this);
                break;
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (listener instanceof AudioEditor && (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)) {
            AudioEditor editor = (AudioEditor) listener;
            // Each key press moves one pixel at the editor's current zoom.
            int step = keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? -1 : 1;
            moveTo(editor, (this == editor.startMarker ? editor.startX : editor.endX) + step);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (listener != null && (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)) {
            // Reporting the release on key-up makes each key press end like a finished drag.
            listener.onMarkerReleased(this);
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}

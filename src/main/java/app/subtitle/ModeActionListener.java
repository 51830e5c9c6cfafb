package app.subtitle;

import android.graphics.Rect;

/**
 * A timed text of the player (kind 1): where it goes on the video, and payload, its text.
 */
public class ModeActionListener {
    public final int kind;
    public final Rect bounds;
    public final Object payload;

    public ModeActionListener(int kind, Rect bounds, String text) {
        this.kind = kind;
        this.bounds = bounds;
        this.payload = text;
    }
}

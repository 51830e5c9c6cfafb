/*
 * Abstract base holding a context, a DefaultMediaEngine under its MediaEngine type, and a
 * ViewabilityTracker listener, all fixed at construction; isPaused is its only mutable field.
 */
package app.media;

import android.content.Context;

import engine.DefaultMediaEngine;
import viewability.ViewabilityTracker;

public abstract class PlayerComponent {
    public boolean isPaused = false;

    public final Context context;
    public final ViewabilityTracker listener;
    public final MediaEngine engine;

    public PlayerComponent(final Context context, final DefaultMediaEngine mediaEngine, final ViewabilityTracker mVideoView) {

        this.context = context;
        this.engine = mediaEngine;
        this.listener = mVideoView;
    }
}

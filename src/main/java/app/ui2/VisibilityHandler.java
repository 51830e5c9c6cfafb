/*
 * Subscriber that reports HideEvent or ShowEvent as its target class and sets its ThumbnailView to
 * GONE or VISIBLE when bindState runs. kind 0 hides; any other kind shows.
 */
package app.ui2;

import android.view.View;

import app.event.Event;
import app.event.Subscriber;
import app.events.HideEvent;
import app.events.ShowEvent;

public final class VisibilityHandler extends Subscriber {
    public final int kind;
    public final ThumbnailView view;

    public VisibilityHandler(ThumbnailView view, int kind) {
        super();
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final Class getTargetClass() {
        switch (kind) {
            case 0: return HideEvent.class;
            default: return ShowEvent.class;
        }
    }

    @Override
    public final void bindState(Event state) {
        switch (kind) {
            // GONE rather than INVISIBLE, so the hidden view takes up no layout space.
            case 0: view.setVisibility(View.GONE); break;
            default: view.setVisibility(View.VISIBLE); break;
        }
    }
}

/*
 * Holds the context, event logger and session id that every tracker sets once in its constructor;
 * subclasses supply an event type and an execute action.
 */
package analytics.events;

import android.content.Context;

import app.event.EventSink2;

public abstract class BaseTracker {

    public final Context context;
    public final EventSink2 logger;
    public final String sessionId;

    public BaseTracker(Context context, EventSink2 logger, String sessionId) {
        this.context = context;
        this.logger = logger;
        this.sessionId = sessionId;
    }

    public abstract int getEventType();

    public abstract void execute();
}

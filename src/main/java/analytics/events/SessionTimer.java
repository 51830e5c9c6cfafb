/*
 * Shared timing state for one action. ActivitySessionTracker.execute sets sessionId and startTime
 * and registers the callbacks, and track stores outcomeCode and may call finish. finish logs a
 * user-return event spanning startTime to now, then unregisters the callbacks.
 */
package analytics.events;

import android.app.Activity;
import android.app.Application;

import app.event.Analytics;
import app.event.Event;
import app.event.EventSink2;

import java.util.HashMap;

public final class SessionTimer {

    public final EventSink2 logger;
    public Application application;
    public long startTime = 0L;
    public SessionLifecycleCallbacks callbacks = null;
    public String sessionId = null;
    public int outcomeCode = 0;

    public SessionTimer(EventSink2 logger, Activity activity) {
        this.logger = logger;
        this.application = activity.getApplication();
        this.callbacks = new SessionLifecycleCallbacks(activity, this);
    }

    public final void finish() {
        logSession(sessionId, startTime, System.currentTimeMillis(), outcomeCode);
        // application and callbacks are cleared after unregistering. A second finish still logs an
        // event, but it does not unregister again.
        if (application != null && callbacks != null) {
            application.unregisterActivityLifecycleCallbacks(callbacks);
            this.callbacks = null;
            this.application = null;
        }
    }

    /**
     * An outcome of 0 leaves out the "outcome" key. A nonzero outcome is turned into a name, so 2
     * is stored as "CANNOT_TRACK" and any value besides 1 or 2 throws before logging.
     */
    public final void logSession(String sessionId, long startTime, long endTime, int outcomeCode) {
        HashMap map = new HashMap();
        map.put("leave_time", Long.toString(startTime));
        map.put("back_time", Long.toString(endTime));
        if (outcomeCode != 0) {
            String reason = EventCodes.failureReason(outcomeCode);
            map.put("outcome", reason);
        }
        Analytics analytics = (Analytics) logger;
        analytics.log(new Event(sessionId, Analytics.sessionTime, Analytics.currentSession, map, 1,
                EventCodes.SESSION_USER_RETURN));
    }
}

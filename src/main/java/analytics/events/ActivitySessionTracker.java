/*
 * Records a start and an end time around a user action and logs the result. First, execute
 * prepares the optional SessionTimer by registering its lifecycle callbacks. It then runs the
 * subclass's trackEvent, which reports the action's outcome through track. track logs the action
 * event and passes the outcome to the timer, which may finish. With no timer, track logs a
 * user-return event marked CANNOT_TRACK straight away.
 */
package analytics.events;

import android.content.Context;
import android.text.TextUtils;

import app.event.Analytics;
import app.event.Event;
import app.event.EventSink2;
import app.tracking.ActivityTracking;

import java.util.HashMap;
import java.util.Map;

public abstract class ActivitySessionTracker extends BaseTracker {

    public final SessionTimer timer;

    public ActivitySessionTracker(Context context, EventSink2 logger, String sessionId, SessionTimer timer) {
        super(context, logger, sessionId);
        this.timer = timer;
    }

    @Override
    public final void execute() {
        if (timer != null) {
            timer.sessionId = sessionId; // Session id

            // With no callbacks or no application there is nothing to register. A user-return
            // event is logged at once with both times set to -1 and outcome 2, which failureReason
            // turns into CANNOT_TRACK. trackEvent still runs afterward.
            if (timer.callbacks == null || timer.application == null) {
                timer.logSession(sessionId, -1, -1, 2); // CANNOT_TRACK outcome
            } else {
                timer.startTime = System.currentTimeMillis();
                timer.application.registerActivityLifecycleCallbacks(timer.callbacks);
            }
        }
        trackEvent();
    }

    public abstract void trackEvent();

    /**
     * A null or empty sessionId skips all logging and every timer update, but onTrackingDone is
     * still called at the end.
     */
    public final void track(Map params, int outcome) {
        if (!TextUtils.isEmpty(sessionId)) {
            Analytics analytics = (Analytics) logger;
            // ActivityTracker instances log SESSION_STORE (6). Every other subclass, including
            // LinkClickTracker, logs SESSION_OPEN_LINK (8).
            if (this instanceof ActivityTracker) {
                analytics.log(new Event(sessionId, Analytics.sessionTime, Analytics.currentSession, params, 1,
                        EventCodes.SESSION_STORE));
            } else {
                analytics.log(new Event(sessionId, Analytics.sessionTime, Analytics.currentSession, params, 1,
                        EventCodes.SESSION_OPEN_LINK));
            }

            // These two checks on outcome decide whether the timer finishes now. If neither
            // passes, the outcome is only stored for a later finish.
            boolean finish = com.facebook.ads.d_2.a(1, outcome) || com.facebook.ads.d_2.a(2, outcome);
            if (this.timer != null) {
                this.timer.outcomeCode = outcome;
                if (finish) {
                    this.timer.finish();
                }
            } else {
                // Without a timer no times exist, so the user-return event carries -1 for both
                // times and the outcome text directly, without using failureReason.
                HashMap map = new HashMap();
                map.put("leave_time", Long.toString(-1L));
                map.put("back_time", Long.toString(-1L));
                map.put("outcome", "CANNOT_TRACK");
                analytics.log(new Event(sessionId, Analytics.sessionTime, Analytics.currentSession, map, 1,
                        EventCodes.SESSION_USER_RETURN));
            }
        }

        ActivityTracking.onTrackingDone(context);
    }
}

/*
 * Logs a single event whose priority and type come from the incoming URI's "priority" and "type"
 * query parameters. Bad values fall back to defaults instead of failing.
 */
package analytics.events;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import app.event.Analytics;
import app.event.Event;
import app.event.EventSink2;

import java.util.Map;

public final class PriorityEventTracker extends BaseTracker {

    public final Uri uri;
    public final Map params;

    public PriorityEventTracker(Context context, EventSink2 logger, String sessionId, Uri uri, Map params) {
        super(context, logger, sessionId);
        this.uri = uri;
        this.params = params;
    }

    @Override
    public final int getEventType() {
        return 0;
    }

    @Override
    public final void execute() {
        // Priority is read by index from an array, so a non-numeric value ("abc") or an index
        // outside the array ("-1") is caught and gives the default of 1. A missing or empty
        // parameter also gives 1.
        int priority;
        String priorityStr = uri.getQueryParameter("priority");

        if (!TextUtils.isEmpty(priorityStr)) {
            try {
                int idx = Integer.valueOf(priorityStr); // parse number
                int[] arr = com.facebook.ads.d_2.c(2);
                priority = arr[idx]; // Get priority
            } catch (Exception exc) {
                priority = 1;
            }
        } else {
            priority = 1;
        }

        String eventType = uri.getQueryParameter("type");
        Analytics analytics = (Analytics) logger;

        // Unknown or missing types map to 0
        int type = 0;
        // The type is matched against the session event names, ignoring case, so "type=Store" logs
        // 6 (SESSION_STORE).
        for (int candidate : EventCodes.sessionEventTypes()) {
            if (EventCodes.sessionEventType(candidate).equalsIgnoreCase(eventType)) {
                type = candidate;
                break;
            }
        }

        analytics.log(new Event(sessionId, Analytics.sessionTime, Analytics.currentSession, params, priority, type));
    }
}

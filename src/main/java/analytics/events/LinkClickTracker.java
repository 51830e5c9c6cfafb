/*
 * Opens the URL carried in the incoming URI's "link" query parameter under the session id, then
 * reports success or failure through track so the session timer and event log are updated.
 */
package analytics.events;

import android.content.Context;
import android.net.Uri;

import app.event.EventSink2;
import app.links.LinkOpener;

import java.util.Map;

public final class LinkClickTracker extends ActivitySessionTracker {

    public final Uri uri;
    public final Map params;

    public LinkClickTracker(Context context, EventSink2 logger, String sessionId, Uri uri, Map params, SessionTimer timer) {
        super(context, logger, sessionId, timer);
        this.uri = uri;
        this.params = params;
    }

    @Override
    public final int getEventType() {
        return EventCodes.SESSION_BROWSER;
    }

    @Override
    public final void trackEvent() {
        // Outcome 0 means the link opened. Any exception while parsing or opening gives 1, which
        // failureReason names CANNOT_OPEN.
        int errorOutcome;
        try {
            Uri url = Uri.parse(uri.getQueryParameter("link"));
            LinkOpener.openUrl(context, url, sessionId);
            errorOutcome = 0;
        } catch (Exception e) {
            uri.toString();
            errorOutcome = 1;
        }
        track(params, errorOutcome);
    }
}

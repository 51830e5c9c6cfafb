/*
 * Opens the given URI under the session id and logs nothing itself. Exceptions from opening are
 * caught and dropped, so execute never reports a failure to its caller.
 */
package analytics.events;

import android.content.Context;
import android.net.Uri;

import app.links.LinkOpener;
import app.event.EventSink2;

public final class UriOpenTracker extends BaseTracker {

    public final Uri uri;

    public UriOpenTracker(Context context, EventSink2 logger, String sessionId, Uri uri) {
        super(context, logger, sessionId);
        this.uri = uri;
    }

    @Override
    public final int getEventType() {
        return EventCodes.SESSION_BROWSER;
    }

    @Override
    public final void execute() {
        try {
            uri.toString();
            LinkOpener.openUrl(context, uri, sessionId);
        } catch (Exception e) {
            uri.toString();
        }
    }
}

// Stand-in for the Google Cast framework (not served here): there is no cast device, so no session ever connects.
package com.google.android.gms.cast.framework;

import java.util.ArrayList;
import java.util.List;

public final class SessionManager {
    public final List<SessionManagerListener> listeners = new ArrayList<>();

    SessionManager() {
    }

    /** addSessionManagerListener */
    public void a(SessionManagerListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** The current cast session: none, as no device is found. */
    public CastSession c() {
        return null;
    }
}

// Stand-in for the Google Cast framework (not served here): there is no cast device, so no session ever connects.
package com.google.android.gms.cast.framework;

import android.content.Context;

public final class CastContext {
    public static final int NO_DEVICES_AVAILABLE = 1;

    private static CastContext instance;

    private final SessionManager sessionManager = new SessionManager();

    private CastContext() {
    }

    /** getSharedInstance */
    public static synchronized CastContext d(Context context) {
        if (instance == null) {
            instance = new CastContext();
        }
        return instance;
    }

    /** getSessionManager */
    public SessionManager b() {
        return sessionManager;
    }

    /** No device is ever found. */
    public int getCastState() {
        return NO_DEVICES_AVAILABLE;
    }
}

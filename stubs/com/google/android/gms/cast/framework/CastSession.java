// Stand-in for the Google Cast framework (not served here): there is no cast device, so no session ever connects.
package com.google.android.gms.cast.framework;

import com.google.android.gms.cast.framework.media.RemoteMediaClient;

/** A session to a receiver; with no device none is ever made, so the client is null. */
public final class CastSession extends Session {
    CastSession() {
    }

    public RemoteMediaClient getRemoteMediaClient() {
        return null;
    }
}

// Stand-in for a Cast helper library over the Cast framework (not served here): no device is found, so it never connects; the menu gets its cast button.
package app.session;

import com.google.android.gms.cast.framework.media.RemoteMediaClient;

/** The remote player of the current session; its client is null while not connected. */
public final class CastRemoteSession {
    public RemoteMediaClient remoteMediaClient;
}

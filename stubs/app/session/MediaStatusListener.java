// Stand-in for a Cast helper library over the Cast framework (not served here): no device is found, so it never connects; the menu gets its cast button.
package app.session;

/** Follows the remote player's status for its session. */
public final class MediaStatusListener {
    public final CastRemoteSession session;

    public MediaStatusListener(CastRemoteSession session) {
        this.session = session;
    }
}

// Stand-in for the Google Cast framework (not served here): there is no cast device, so no session ever connects.
package com.google.android.gms.cast.framework;

/** Session events, under the names the app's callbacks use. */
public interface SessionManagerListener<T extends Session> {
    /** ended */
    void d(Session session, int error);

    /** resuming */
    void f(Session session, String sessionId);

    /** start failed */
    void g(Session session, int error);

    /** started */
    void i(Session session, String sessionId);

    /** resume failed */
    void k(Session session, int error);

    /** resumed */
    void l(Session session, boolean wasSuspended);

    /** suspended */
    void m(Session session, int reason);

    /** starting */
    void n(Session session);

    /** ending */
    void o(Session session);
}

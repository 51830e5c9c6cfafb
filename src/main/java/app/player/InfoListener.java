package app.player;

/**
 * Listener for info event.
 */
public interface InfoListener {
	/**
	 * Invoked for any other notification during streaming.
	 *
	 * @param what - Type of notification.
	 * @param extra - Extensive information of subtype.
	 * @return True if notification has been handled.
	 */
    boolean onInfo(int what, int extra);
}

package app.player;

/**
 * Listener for error event.
 */
public interface ErrorListener {
	/**
	 * Invoked when encounter any error during streaming.
	 *
	 * @param what - Type of error.
	 * @param extra - Extensive information of error.
	 * @return True if error has been handled.
	 */
    boolean onError(int what, int extra);
}

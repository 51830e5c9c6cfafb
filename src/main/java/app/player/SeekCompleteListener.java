package app.player;

/**
 * Listener for seek complete event.
 */
public interface SeekCompleteListener {
	/**
	 * Invoked when finished the seek request.
	 */
    void onSeekComplete();
}

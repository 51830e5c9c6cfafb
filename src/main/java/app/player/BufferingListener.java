package app.player;

/**
 * Listener for buffering event.
 */
public interface BufferingListener {
	/**
	 * Invoked when buffering percent changed.
	 *
	 * @param percent - Buffered percent.
	 */
    void onBufferingUpdate(int percent);
}

package app.player;

/**
 * Listener for completion event.
 */
public interface CompletionListener {
	/**
	 * Invoked when streaming is completed.
	 */
    void onCompletion();
}

package app.player;

/**
 * Listener for prepared event.
 */
public interface PreparedListener {
	/**
	 * Invoked when streaming is prepared.
	 *
	 * @param player - Player object.
	 */
    void onPrepared(Player player);
}

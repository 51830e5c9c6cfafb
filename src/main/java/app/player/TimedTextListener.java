package app.player;

import app.subtitle.ModeActionListener;

/**
 * Listener for timed text event.
 */
public interface TimedTextListener {
	/**
	 * Invoked when timed text changed.
	 *
	 * @param text - Timed text information. null if no text at the time.
	 */
    void onTimedText(ModeActionListener text);
}

/*
 * Checked exception that pairs a player error message with the exception that caused it.
 */
package app.error;

public final class PlayerException extends Exception {

    public PlayerException(String message, Exception exception) {
        super(message, exception);
    }
}

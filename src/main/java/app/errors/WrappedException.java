/*
 * Checked exception wrapping another exception, with or without a message of its own.
 */
package app.errors;

public final class WrappedException extends Exception {

  public WrappedException(String message, Exception cause) {
      super(message, cause);
  }
 public WrappedException(Exception cause) {
    super(cause);
  }
}

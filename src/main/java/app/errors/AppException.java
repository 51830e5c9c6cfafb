/*
 * Checked application exception that carries both a message and an underlying cause.
 */
package app.errors;

public class AppException extends Exception {

  public AppException(String message, Exception cause) {
    super(message, cause);
  }
}

/*
 * AppException with neither message nor cause; its only constructor is protected.
 */
package app.errors;

public final class UnknownException extends AppException {

  protected UnknownException() {
    super(null, null);
  }
}

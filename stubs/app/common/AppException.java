// Stand-in for Firebase's base exception (not served here), which app.config's exceptions extend.
package app.common;

public class AppException extends Exception {
    public AppException(String message) {
        super(message);
    }

    public AppException(String message, Throwable cause) {
        super(message, cause);
    }
}

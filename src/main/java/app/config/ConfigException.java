/*
 * Base type for config failures, used for the fetch and throttle errors; its constructors are
 * protected, so it is never created directly outside its package.
 */
package app.config;

import app.common.AppException;

public class ConfigException extends AppException {
    protected ConfigException() {
        super(null);
    }

    protected ConfigException(String message) {
        super(message);
    }

    protected ConfigException(String message, Throwable cause) {
        super(message, cause);
    }
}

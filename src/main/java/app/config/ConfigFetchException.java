/*
 * Config failure that carries a public integer error code; the second constructor also chains an
 * earlier fetch failure as its cause.
 */
package app.config;

public final class ConfigFetchException extends ConfigException
{

    /**
     * Error code of this failure.
     */
    public final int code;

    public ConfigFetchException(int code, String message) {
        super(message);
        this.code = code;
    }

    public ConfigFetchException(int code, String message, ConfigFetchException cause) {
        super(message, cause);
        this.code = code;
    }
}

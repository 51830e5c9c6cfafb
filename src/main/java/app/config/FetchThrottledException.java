/*
 * Config failure with a fixed message, raised when a fetch was throttled.
 */
package app.config;

public final class FetchThrottledException extends ConfigException
{

    public FetchThrottledException() {
        super("Fetch was throttled.");
    }
}

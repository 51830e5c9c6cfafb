/*
 * Holds three shared concurrent maps and builds a string key that identifies a request.
 */
package transport;

import app.animation.FadeTransition;

import java.util.concurrent.ConcurrentHashMap;

public abstract class CacheKeys {

    public static final ConcurrentHashMap primaryCache = new ConcurrentHashMap();
    public static final ConcurrentHashMap secondaryCache = new ConcurrentHashMap();
    public static final ConcurrentHashMap tertiaryCache = new ConcurrentHashMap();

    /**
     * Joins six fields with colons, and a missing eventContext counts as 0 by 0. For example, name
     * "t", size 100x50 and sequence 7 give "t:<schedule>:<priority>:100:50:7", where schedule and
     * priority are printed with their toString.
     */
    public static String buildKey(final Request request) {
        final String format = "%s:%s:%s:%d:%d:%d";
        FadeTransition metadata = request.eventContext;
        final Object[] args = new Object[]{
          request.transportName,
          request.schedule,
          request.priority,
          metadata == null ? 0 : metadata.width,
          metadata == null ? 0 : metadata.height,
          request.sequence
        };
        return String.format(format, args);
    }
}

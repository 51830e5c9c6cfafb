/*
 * Immutable bundle of everything needed to issue one transport request, gathered once in the
 * constructor. The schedule and its handler are derived from the priority, and the properties are
 * taken from the config source when the request is built.
 */
package transport;

import android.content.Context;

import app.animation.FadeTransition;
import app.config.ConfigSource;
import app.scheduling.Clock;
import app.scheduling.Handler;
import app.scheduling.Priority;
import app.scheduling.Schedule;

import java.util.HashMap;

public final class Request {

    public final Context context;
    public final Handler handler;
    public final Schedule schedule;
    public final Clock clock;
    public final FadeTransition eventContext;
    public final Priority priority;
    public final HashMap properties;
    public final String transportName;
    public final String extras;
    public final String payloadType;
    public final String tag;
    public final int retryLimit;
    public final int sequence;

    public final boolean enabled;
    public final boolean loggable;

    public Request(
            final Context context,
            final ConfigSource configSource,
            final String transport,
            final FadeTransition metadata,
            final Priority priority,
            final int guagePixels,
            final String extras,
            final int sequence,
            final boolean loggable,
            final boolean enabled,
            final Clock wallClock,
            final String tag) {
        this.transportName = transport;
        this.eventContext = metadata;
        this.priority = priority;
        // The schedule depends only on the priority, and it must be set before createHandler is
        // called at the end of the constructor.
        this.schedule = Schedule.forPriority(priority);
        // The retry limit is taken from the guagePixels argument unchanged.
        this.retryLimit = guagePixels;
        // Always null, since no constructor argument supplies it.
        this.payloadType = null;
        this.extras = extras;
        this.sequence = sequence;
        this.loggable = loggable;
        this.enabled = enabled;

        // configSource must not be null, or this line throws; its properties are fetched once and
        // kept.
        this.properties = configSource.properties();
        this.clock = wallClock;
        this.context = context;
        this.tag = tag;

        // Relies on the schedule assigned above, so this line has to stay after it.
        this.handler = schedule.createHandler();
    }
}

/*
 * Records named analytics events. track wraps a name and its parameters in an Event stamped with
 * the process-wide session start and id, and dispatch turns that Event into an EventRequest run by
 * an EventSendTask on EventDatabase's shared executor. Each construction creates the database and
 * scheduler and starts the periodic flush timer. The first construction in the process, under the
 * class lock, also initializes the SDK and copies the session values from DeviceInfo. getInstance
 * keeps one shared instance built on the application context.
 */
package app.event;

import android.content.Context;
import android.text.TextUtils;

import analytics.events.EventCodes;
import app.media.DeviceInfo;
import sdk.SdkInitializer;
import storage.EventDatabase;
import storage.EventRequest;
import storage.EventSendTask;
import app.premium.MultiTypeHolder;

import java.util.HashMap;
import java.util.concurrent.ThreadPoolExecutor;

public final class Analytics implements EventLogger
{
    /**
     * Guards the one-time SDK and session setup; it is tested and set inside
     * synchronized(Analytics.class), so concurrent constructors run that setup once.
     */
    public static volatile boolean initialized;
    public static Analytics instance;
    /**
     * Copied from DeviceInfo during the first setup; until a constructor has run they hold the
     * defaults 0 and null.
     */
    public static double sessionStart;
    public static String sessionId;
    public final EventDatabase database;
    public final EventScheduler scheduler;

    public Analytics(Context context)
    {
        context.getApplicationContext();
        database = new EventDatabase(context);
        scheduler = new EventScheduler(context, new EventStorage(context, database));
        // scheduleFlush returns early if this scheduler already has a flush pending.
        scheduler.scheduleFlush();
        synchronized(Analytics.class)
        {
            if(!initialized)
            {
                SdkInitializer.getInstance(context).initialize();
                DeviceInfo.init();
                sessionStart = DeviceInfo.sessionStart;
                sessionId = DeviceInfo.sessionId;
                initialized = true;
            }
        }
    }

    /**
     * Synchronized so two callers can't both see null and build two instances; the stored instance
     * is built from the application context, not the caller's context.
     */
    public static synchronized EventLogger getInstance(Context context)
    {
        Analytics logger;
        if(instance == null)
        {
            instance = new Analytics(context.getApplicationContext());
        }
        logger = instance;
        return logger;
    }

    public final void track(String s, HashMap hashmap)
    {
        // Null or empty names are dropped without an event.
        if(TextUtils.isEmpty(s))
        {
            return;
        } else
        {
            // sessionStart fills the Event's value field; type 1 makes Event add the
            // advertising-id entry, and 10 becomes retryLimit.
            dispatch(new Event(s, sessionStart, sessionId, hashmap, 1, 10));
            return;
        }
    }

    public final void dispatch(Event event)
    {
        if(TextUtils.isEmpty(event.name))
        {
            return;
        } else
        {
            String s = event.name;
            // Event fields become EventRequest arguments here: type goes through an external
            // mapping, and retryLimit becomes a session event type string from EventCodes.
            int i = com.facebook.ads.d_2.b(event.type);
            String s1 = EventCodes.sessionEventType(event.retryLimit);
            double d = event.timestamp;
            double d1 = event.value;
            String s2 = event.sessionId;
            HashMap hashmap = event.params;
            // The holder gets this logger and the event and is passed to the send task together
            // with the request.
            MultiTypeHolder multitypeholder = new MultiTypeHolder(this, event);
            EventDatabase eventdatabase = database;
            EventRequest eventrequest = new EventRequest(eventdatabase, s, i, s1, d, d1, s2, hashmap);
            ThreadPoolExecutor threadpoolexecutor = EventDatabase.executor;
            (new EventSendTask(eventdatabase.context.getApplicationContext(), eventrequest, multitypeholder)).executeOnExecutor(threadpoolexecutor, new Void[0]);
            return;
        }
    }

}

/*
 * Times the flushing of stored events. scheduleFlush posts flushDelayed on a main-thread handler
 * after the dispatch interval, and scheduleRetry reposts it with a doubling delay until the fifth
 * retry. flush resets the retry state, runs the cleanup SQL under the database write lock, closes
 * the database helper and cleans up the debug queue. The scheduled flag and the two FlushTask
 * runnables, built with modes 0 and 1, tie these calls together. Both intervals are read from
 * preferences once, in the constructor.
 */
package app.event;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;

import app.ui3.ViewDispatcher;
import config.SdkConfig;
import debug.DebugEventQueue;
import http.HttpClient;
import storage.DbConnection;
import storage.EventDatabase;
import storage.EventSql;
import tracking.ActivityTracking;

public final class EventScheduler
{
    public final ConnectivityManager connectivity;
    public final EventSink store;
    public final Context context;
    public final Handler handler;
    public final HttpClient config;
    public final long dispatchIntervalMs;
    public final long immediateDelayMs;
    public final ThreadPoolExecutor executor;
    /**
     * Set whenever a delayed flush is posted; while it is true, scheduleFlush posts nothing, and
     * no method here clears it.
     */
    public volatile boolean scheduled;
    public int retryCount;
    public long retryDelayMs;

    public final FlushTask flushNow = new FlushTask(this, 0);
    public final FlushTask flushDelayed = new FlushTask(this, 1);

    public EventScheduler(Context context, EventSink eventstorage)
    {
        store = eventstorage;
        this.context = context;
        // One worker thread with an unbounded queue, so tasks run one at a time in submission
        // order; flush reads this queue's size.
        executor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue());
        connectivity = (ConnectivityManager)context.getSystemService("connectivity");
        String label = SdkConfig.label;
        HttpClient httpClient = new HttpClient();
        SdkConfig.configure(context, httpClient, true);
        HashSet tracked = ActivityTracking.tracked;
        if(!TextUtils.isEmpty(null))
        {
            throw null;
        }
        httpClient.connectTimeout = SdkConfig.connectTimeout;
        httpClient.readTimeout = SdkConfig.readTimeout;
        config = httpClient;
        handler = new Handler(Looper.getMainLooper());
        SharedPreferences prefs = (SharedPreferences)ViewDispatcher.getInstance(context).prefs;
        // Defaults to 500 ms; a stored "null" string or a non-numeric value keeps 500, while
        // "1200" gives 1200.
        long l = 500L;
        String s = prefs.getString("unified_logging_immediate_delay_ms", String.valueOf(l));
        try
        {
            if(!s.equals("null"))
            {
                l = Long.valueOf(s).longValue();
            }

        }
        catch(NumberFormatException nfe) { }
        immediateDelayMs = l;
        // The preference is in seconds; the default 300 becomes 300000 ms.
        dispatchIntervalMs = ViewDispatcher.getInstance(context).getIntPref(300, "unified_logging_dispatch_interval_seconds") * 1000L;
    }

    public final void scheduleFlush()
    {
        if(scheduled)
        {
            return;
        } else
        {
            scheduled = true;
            // Removing first leaves at most one flushDelayed pending on the handler.
            handler.removeCallbacks(flushDelayed);
            handler.postDelayed(flushDelayed, dispatchIntervalMs);
            return;
        }
    }

    public final void scheduleRetry()
    {
        // After five retries the backoff stops: flush resets the counters, and scheduleFlush posts
        // a normal-interval run only if scheduled is false.
        if(retryCount >= 5)
        {
            flush();
            scheduleFlush();
            return;
        }
        int i = retryCount;
        long l = 2000L;
        // When retryCount is 1 the delay is 2000 ms; otherwise the previous delay doubles, so
        // counts 1, 2, 3 and 4 give 2000, 4000, 8000 and 16000 ms. With retryCount 0 and
        // retryDelayMs 0, the delay stays 0.
        if(i != 1)
        {
            l = retryDelayMs * 2L;
        }
        retryDelayMs = l;
        scheduled = true;
        handler.removeCallbacks(flushDelayed);
        handler.postDelayed(flushDelayed, retryDelayMs);
    }

    public final void flush()
    {
        retryCount = 0;
        retryDelayMs = 0L;
        // The counters are already reset, but while tasks are waiting on the executor the cleanup
        // and close are skipped.
        if(executor.getQueue().size() != 0)
        {
            return;
        }
        EventStorage eventstorage = (EventStorage)store;
        EventDatabase eventdatabase = eventstorage.database;
        Lock lock = EventDatabase.writeLock;
        lock.lock();
        try
        {
            DbConnection tokens = eventdatabase.tokenTable;
            try
            {
                tokens.getDatabase().execSQL(EventSql.CLEANUP_QUERY);
            }
            catch(SQLException sqlexception) { }
        }
        finally
        {
            lock.unlock();
        }
        // The helper is closed and cleared under the database object's monitor.
        synchronized(eventdatabase)
        {
            SQLiteOpenHelper helper = eventdatabase.helper;
            if(helper != null)
            {
                helper.close();
                eventdatabase.helper = null;
            }
        }
        DebugEventQueue.cleanup(eventstorage.context);
    }

}

/*
 * Reads and updates stored analytics events for the scheduler. buildPayload turns the token and
 * event tables into a JSON object with "tokens" and "events" keys; when the debug-logging
 * preference is set, it merges in events held by DebugEventQueue, ordered by time.
 * incrementAttempts bumps an event's attempt count, either in that in-memory queue or in the
 * events table. Database access goes through EventDatabase's static read and write locks.
 * readEvents and readEventsWithToken turn cursor rows into JSON for two column layouts, and
 * mergeEvents combines two arrays by "time" up to a limit.
 */
package app.event;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import app.media.AppServices;
import app.ui3.ViewDispatcher;
import debug.DebugEventQueue;
import storage.Column;
import storage.Columns;
import storage.EventDatabase;

import java.util.Map;
import java.util.concurrent.locks.Lock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class EventStorage implements EventSink
{
    public final Context context;
    public final EventDatabase database;

    public EventStorage(Context context, EventDatabase eventdatabase)
    {
        this.context = context;
        database = eventdatabase;
    }

    public final void incrementAttempts(String s)
    {
        // Debug events keep their attempt counts in memory
        if(DebugEventQueue.eventIds.contains(s) || DebugEventQueue.attempts.containsKey(s))
        {
            Map map = DebugEventQueue.attempts;
            // An id with no entry starts at 1; a stored 2 becomes 3. An id may be listed in
            // eventIds without an entry yet.
            Integer integer = (Integer)map.get(s);
            int i;
            if(integer == null)
            {
                i = 0;
            } else
            {
                map.remove(s);
                i = integer.intValue();
            }
            map.put(s, Integer.valueOf(i + 1));
        } else
        {
            Lock lock = EventDatabase.writeLock;
            lock.lock();
            try
            {
                Column[] columns = Columns.all;
                // The event id goes in as a bind argument rather than being spliced into the SQL
                // text.
                database.getDatabase().execSQL("UPDATE events SET attempt=attempt+1 WHERE event_id=?", new String[] {
                    s
                });
            }
            catch(SQLiteException sqliteexception) { }
            lock.unlock();
        }
    }

    /**
     * Merges two event arrays by ascending "time" and returns at most i elements; the output is in
     * time order only when both inputs are. When the second array is null, the first is returned
     * as it is, even if it is longer than i.
     */
    public static JSONArray mergeEvents(JSONArray jsonarray, JSONArray jsonarray1, int i)
    {
        if(jsonarray1 == null)
        {
            return jsonarray;
        }
        int j = jsonarray.length();
        int k = jsonarray1.length();
        int l = 0;
        int i1 = 0;
        JSONArray jsonarray2 = new JSONArray();
        JSONObject jsonobject = null;
        JSONObject jsonobject1 = null;
        // The largest double marks an empty slot, so a real time always compares smaller.
        double d = 1.7976931348623157E+308D;
        double d1 = 1.7976931348623157E+308D;
        while((l < j || i1 < k) && i > 0) 
        {
            // Refills a slot only when it is empty; an element that isn't an object or has no
            // usable "time" is skipped, because the index advances anyway.
            if(l < j && jsonobject == null)
            {
                jsonobject = null;
                d = 1.7976931348623157E+308D;
                try
                {
                    jsonobject = jsonarray.getJSONObject(l);
                    d = jsonobject.getDouble("time");
                }
                catch(JSONException jsonexception)
                {
                    jsonobject = null;
                }
                l++;
            }
            if(i1 < k && jsonobject1 == null)
            {
                jsonobject1 = null;
                d1 = 1.7976931348623157E+308D;
                try
                {
                    jsonobject1 = jsonarray1.getJSONObject(i1);
                    d1 = jsonobject1.getDouble("time");
                }
                catch(JSONException jsonexception1)
                {
                    jsonobject1 = null;
                }
                i1++;
            }
            if(jsonobject != null || jsonobject1 != null)
            {
                // On equal times the first array's element goes first; buildPayload passes debug
                // events first, so they win ties.
                if(jsonobject == null || d1 < d)
                {
                    jsonarray2.put(jsonobject1);
                    jsonobject1 = null;
                    d1 = 1.7976931348623157E+308D;
                } else
                {
                    jsonarray2.put(jsonobject);
                    jsonobject = null;
                    d = 1.7976931348623157E+308D;
                }
                // Only emitted elements count against the limit; skipped ones don't.
                i--;
            }
        }
        // The loop can stop while one slot still holds an element, because the exit test checks
        // only the indices. For example, [t=1] and [t=2] with i=5: the first pass emits t=1, both
        // indices are spent, and t=2 is appended here.
        if(i > 0)
        {
            if(jsonobject != null)
            {
                jsonarray2.put(jsonobject);
            } else
            if(jsonobject1 != null)
            {
                jsonarray2.put(jsonobject1);
            }
        }
        return jsonarray2;
    }

    public final JSONObject buildPayload()
    {
        // A limit above 0 takes the bounded path with queryEvents and readEventsWithToken; the
        // default -1 reads all tokens and all events with readEvents.
        int i = ViewDispatcher.getInstance(context).getIntPref(-1, "unified_logging_event_limit");
        JSONObject result = null;
        if(i > 0)
        {
            Cursor countCursor = null;
            Cursor dbcursor = null;
            try
            {
                Lock lock = EventDatabase.readLock;
                lock.lock();
                try
                {
                    countCursor = database.eventTable.getDatabase().rawQuery("SELECT count(*) FROM events", null);
                }
                finally
                {
                    lock.unlock();
                }
                dbcursor = database.queryEvents(i);
                JSONObject jsonobject3;
                JSONArray jsonarray5;
                if(dbcursor.getCount() > 0)
                {
                    jsonobject3 = new JSONObject();
                    // Tokens are keyed by column 0 with column 1 as the value, and a duplicate key
                    // keeps the last row's value. readEventsWithToken rewinds this same cursor
                    // before reading it again.
                    for(; dbcursor.moveToNext(); jsonobject3.put(dbcursor.getString(0), dbcursor.getString(1)));
                    jsonarray5 = readEventsWithToken(dbcursor);
                } else
                {
                    jsonarray5 = null;
                    jsonobject3 = null;
                }
                boolean flag = ViewDispatcher.getInstance(context).getBooleanPref("adnw_debug_logging");
                if(flag)
                {
                    JSONArray jsonarray3 = DebugEventQueue.getEvents(context, i);
                    if(jsonarray3.length() > 0)
                    {
                        // The merged array is capped at the same limit i, with debug events first.
                        jsonarray5 = mergeEvents(jsonarray3, jsonarray5, i);
                    }
                }
                // With no events there is no payload, and null is returned.
                if(jsonarray5 != null)
                {
                    JSONObject jsonobject = new JSONObject();
                    if(jsonobject3 != null)
                    {
                        jsonobject.put("tokens", jsonobject3);
                    }
                    jsonobject.put("events", jsonarray5);
                    result = jsonobject;
                }
            }
            catch(JSONException jsonexception) { }
            finally
            {
                if(countCursor != null)
                {
                    countCursor.close();
                }
                if(dbcursor != null)
                {
                    dbcursor.close();
                }
            }
        } else
        {
            Cursor dbcursor2 = null;
            Cursor dbcursor1 = null;
            try
            {
                JSONArray jsonarray;
                JSONObject jsonobject1;
                dbcursor2 = database.queryTokens();
                dbcursor1 = database.queryAllEvents();
                // Both tables must have rows; otherwise only debug events can produce a payload,
                // and that payload has no "tokens" key.
                if(dbcursor2.getCount() > 0 && dbcursor1.getCount() > 0)
                {
                    JSONObject jsonobject5 = new JSONObject();
                    for(; dbcursor2.moveToNext(); jsonobject5.put(dbcursor2.getString(0), dbcursor2.getString(1)));
                    jsonarray = readEvents(dbcursor1);
                    jsonobject1 = jsonobject5;
                } else
                {
                    jsonobject1 = null;
                    jsonarray = null;
                }
                boolean flag1 = ViewDispatcher.getInstance(context).getBooleanPref("adnw_debug_logging");
                if(flag1)
                {
                    JSONArray jsonarray1 = DebugEventQueue.getEvents(context, -1);
                    if(jsonarray1.length() > 0)
                    {
                        // The limit is the sum of both lengths so nothing is cut; for example, 3
                        // debug events plus 4 stored events gives 7.
                        int j = 0 + jsonarray1.length();
                        int k;
                        if(jsonarray == null)
                        {
                            k = j;
                        } else
                        {
                            k = j + jsonarray.length();
                        }
                        jsonarray = mergeEvents(jsonarray1, jsonarray, k);
                    }
                }
                if(jsonarray != null)
                {
                    JSONObject jsonobject4 = new JSONObject();
                    if(jsonobject1 != null)
                    {
                        jsonobject4.put("tokens", jsonobject1);
                    }
                    jsonobject4.put("events", jsonarray);
                    result = jsonobject4;
                }
            }
            catch(JSONException jsonexception) { }
            finally
            {
                if(dbcursor2 != null)
                {
                    dbcursor2.close();
                }
                if(dbcursor1 != null)
                {
                    dbcursor1.close();
                }
            }
        }
        return result;
    }

    /**
     * Layout: id is column 0, token_id 1, type 3, time 4, session time 5, session id 6, data JSON
     * 7 and attempt 8; column 2 is not read. A null data column gives an empty object, and
     * non-JSON text throws JSONException to the caller.
     */
    public static JSONArray readEvents(Cursor cursor)
        throws JSONException
    {
        JSONArray jsonarray = new JSONArray();
        // Rewinds first so every row is read, whatever the cursor's current position.
        cursor.moveToPosition(-1);
        while(cursor.moveToNext()) 
        {
            Column[] columns = Columns.all;
            JSONObject jsonobject = new JSONObject();
            jsonobject.put("id", cursor.getString(0));
            jsonobject.put("token_id", cursor.getString(1));
            jsonobject.put("type", cursor.getString(3));
            jsonobject.put("time", AppServices.formatTime(cursor.getDouble(4)));
            jsonobject.put("session_time", AppServices.formatTime(cursor.getDouble(5)));
            jsonobject.put("session_id", cursor.getString(6));
            String s1 = cursor.getString(7);
            JSONObject jsonobject1;
            if(s1 != null)
            {
                jsonobject1 = new JSONObject(s1);
            } else
            {
                jsonobject1 = new JSONObject();
            }
            jsonobject.put("data", jsonobject1);
            jsonobject.put("attempt", cursor.getString(8));
            jsonarray.put(jsonobject);
        }
        return jsonarray;
    }

    /**
     * Layout for the bounded query: token_id is column 0, the event id column 2, and the remaining
     * fields sit one column later than in readEvents, from type at 4 to attempt at 9; columns 1
     * and 3 are not read.
     */
    public static JSONArray readEventsWithToken(Cursor cursor)
        throws JSONException
    {
        JSONArray jsonarray = new JSONArray();
        cursor.moveToPosition(-1);
        while(cursor.moveToNext()) 
        {
            JSONObject jsonobject = new JSONObject();
            jsonobject.put("id", cursor.getString(2));
            jsonobject.put("token_id", cursor.getString(0));
            jsonobject.put("type", cursor.getString(4));
            jsonobject.put("time", AppServices.formatTime(cursor.getDouble(5)));
            jsonobject.put("session_time", AppServices.formatTime(cursor.getDouble(6)));
            jsonobject.put("session_id", cursor.getString(7));
            String s = cursor.getString(8);
            JSONObject jsonobject1;
            if(s != null)
            {
                jsonobject1 = new JSONObject(s);
            } else
            {
                jsonobject1 = new JSONObject();
            }
            jsonobject.put("data", jsonobject1);
            jsonobject.put("attempt", cursor.getString(9));
            jsonarray.put(jsonobject);
        }
        return jsonarray;
    }
}

/*
 * Holds one analytics event whose fields never change after construction. The constructor stamps
 * the current time in seconds and copies the caller's map. For type 1 it adds an advertising-id
 * entry, then keeps only the entries whose values are non-null as params.
 */
package app.event;

import app.media.AppServices;
import identity.AdvertisingId;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class Event
{
    public final String name;
    public final double timestamp;
    public final double value;
    public final String sessionId;
    public final HashMap params;
    public final int type;
    public final int retryLimit;

    public Event(String name, double value, String sessionId, Map extra, int type, int retryLimit)
    {
        this.name = name;
        // Seconds with a millisecond fraction; for example, 1500 ms after the epoch becomes 1.5.
        timestamp = (double)System.currentTimeMillis() / 1000D;
        this.value = value;
        this.sessionId = sessionId;
        this.type = type;
        this.retryLimit = retryLimit;
        HashMap hashMap = new HashMap();
        if(extra != null && !extra.isEmpty())
        {
            // The map is copied, so later changes to the caller's map don't reach params; a null
            // or empty map gives empty params.
            hashMap.putAll(extra);
        }
        if(type == 1)
        {
            // If asString yields null, the filter loop below drops this entry.
            hashMap.put("analog", AppServices.asString(AdvertisingId.get()));
        }
        // Copy only the entries that have a non-null value
        HashMap hashMap1 = new HashMap();
        for(Map.Entry entry : (Set<Map.Entry>)hashMap.entrySet())
        {
            String key = (String)entry.getKey();
            // Values are cast to String, so a non-String value in the extra map throws
            // ClassCastException here.
            String s = (String)entry.getValue();
            if(s != null)
            {
                hashMap1.put(key, s);
            }
        }

        params = hashMap1;
    }
}

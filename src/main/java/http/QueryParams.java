/*
 * A Map of String names to String values, backed by a HashMap, that also renders itself as a URL
 * query or form string. Every Map method delegates to the backing map, and the returned key, entry
 * and value sets are its live views.
 */
package http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class QueryParams implements Map {

    public final HashMap params = new HashMap();

    /**
     * Order follows HashMap iteration, not insertion. Names are appended unencoded and values
     * URL-encoded as UTF-8, and a null value leaves a bare name. Example: a="x y" and b=null give
     * "a=x+y&b" (or "b&a=x+y"); an empty map gives "".
     */
    public final String toQueryString() {

        StringBuilder sb = new StringBuilder();
        Iterator<String> iterator = this.params.keySet().iterator();
        while(iterator.hasNext()) {
            String name = iterator.next();

            if(sb.length() > 0) {
                sb.append("&");
            }

            sb.append(name);

            String value = (String)this.params.get(name);
            if(value != null) {
                sb.append("=");

                try {
                    sb.append(URLEncoder.encode(value, "UTF-8"));
                } catch(UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }

        return sb.toString();
    }

    @Override
    public final void clear() {
        params.clear();
    }

    @Override
    public final boolean containsKey(Object key) {
        return params.containsKey(key);
    }

    @Override
    public final boolean containsValue(Object value) {
        return params.containsValue(value);
    }

    @Override
    public final Set entrySet() {
        return params.entrySet();
    }

    @Override
    public final Object get(Object key) {
        return params.get(key);
    }

    @Override
    public final boolean isEmpty() {
        return params.isEmpty();
    }

    @Override
    public final Set keySet() {
        return params.keySet();
    }

    @Override
    public final Object put(Object key, Object value) {
        // The casts reject non-String entries here; putAll does not cast, so such entries fail
        // later in toQueryString.
        return params.put((String) key, (String) value);
    }

    @Override
    public final void putAll(Map map) {
        params.putAll(map);
    }

    @Override
    public final Object remove(Object key) {
        return params.remove(key);
    }

    @Override
    public final int size() {
        return params.size();
    }

    @Override
    public final Collection values() {
        return params.values();
    }
}

// Stand-in for Firebase Remote Config internals (not served here): no server; values come from the defaults (R.xml.config_def).
package app.error;

import java.util.List;
import java.util.Map;

/** Hears of the experiment entries that come with activated values. */
public interface EntryListener {
    void onEntries(List<Map<String, String>> entries) throws PlayerException;
}

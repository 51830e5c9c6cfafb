/*
 * Holds the outcome of one viewability check: a status code, the visible fraction and extra
 * parameters.
 */
package viewability;

import java.util.HashMap;
import java.util.Map;

public final class ViewabilityResult {
    public final int status;
    public final float visibilityPercent;
    public final Map params;

    public ViewabilityResult(final int status) {
        this(status, 0f, null);
    }

    public ViewabilityResult(final int status, final float visibilityPercent, final HashMap hashMap) {
        this.status = status;
        this.visibilityPercent = visibilityPercent;
        // A null map becomes a new empty HashMap, so params is never null and fillParams can copy
        // it directly.
        if (hashMap != null) {
            this.params = hashMap;
        } else {
            this.params = new HashMap();
        }
    }
}

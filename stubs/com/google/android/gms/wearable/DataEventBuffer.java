// Stand-in for the Wearable data layer (not served here): no watch is paired, so there are no nodes; the host delivers a message to a WearableListenerService as dispatchMessage does.
package com.google.android.gms.wearable;

import java.util.ArrayList;

/** Changed data items; the data API is not used by this app, so it is never filled. */
public final class DataEventBuffer extends ArrayList<Object> {
    public void release() {
        clear();
    }
}

// Stand-in for the Wearable data layer (not served here): no watch is paired, so there are no nodes; the host delivers a message to a WearableListenerService as dispatchMessage does.
package com.google.android.gms.wearable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.List;

public final class NodeClient {
    NodeClient() {
    }

    /** No watch is paired here. */
    public Task<List<Node>> getConnectedNodes() {
        return Tasks.forResult(Collections.<Node>emptyList());
    }
}

// Stand-in for the Wearable data layer (not served here): no watch is paired, so there are no nodes; the host delivers a message to a WearableListenerService as dispatchMessage does.
package com.google.android.gms.wearable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class MessageClient {
    MessageClient() {
    }

    /** With no node connected, every target is unknown and the send fails. */
    public Task<Integer> sendMessage(String nodeId, String path, byte[] data) {
        return Tasks.forException(new IllegalStateException("Target node " + nodeId + " is not connected"));
    }
}

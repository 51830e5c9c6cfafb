// Stand-in for the Wearable data layer (not served here): no watch is paired, so there are no nodes; the host delivers a message to a WearableListenerService as dispatchMessage does.
package com.google.android.gms.wearable;

public interface MessageEvent {
    int getRequestId();

    String getPath();

    byte[] getData();

    String getSourceNodeId();
}

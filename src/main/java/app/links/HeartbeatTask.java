/*
 * Runs the two heartbeat jobs the controller submits to its executor, chosen by the kind number.
 * Kind 0 drains every stored entry into a JSON payload that is gzipped and Base64-encoded into a
 * string. Any other value records one heartbeat stamped with the current time. Both jobs lock the
 * owning controller, so a drain and a store never interleave.
 */
package app.links;

import android.util.Base64OutputStream;

import app.core.AgentInfo;
import app.core.SessionCallbacks;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class HeartbeatTask implements Callable {
    public final int kind;
    public final HeartbeatController owner;

    public HeartbeatTask(HeartbeatController owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    private void storeHeartbeat() {
        HeartbeatController controller = owner;
        synchronized (controller) {
            HeartbeatStorage storage = (HeartbeatStorage) controller.storeProvider.get();
            long now = System.currentTimeMillis();
            AgentInfo info = (AgentInfo) controller.infoProvider.get();

            // The agent is the bare name when the callback snapshot is empty. Otherwise it is the
            // name, a space, and the snapshot's agent string: a name "app" gives "app " followed
            // by that string.
            String agent;
            SessionCallbacks callbacks = info.callbacks;
            if (!callbacks.getSnapshot().isEmpty()) {
                agent = info.name + " " + AgentInfo.toAgentString(callbacks.getSnapshot());
            } else {
                agent = info.name;
            }
            storage.store(now, agent);
        }
    }

    @Override
    public final Object call() throws IOException, JSONException {
        switch (kind) {
            case 0: {
                HeartbeatController controller = owner;
                synchronized (controller) {
                    HeartbeatStorage storage = (HeartbeatStorage) controller.storeProvider.get();
                    ArrayList<HeartbeatEntry> entries = storage.getEntries();
                    // Clearing under the same lock as the read means a later drain does not send
                    // these entries again.
                    storage.clearEntries();
                    JSONArray heartbeats = new JSONArray();
                    for (int i = 0; i < entries.size(); i++) {
                        HeartbeatEntry entry = entries.get(i);
                        JSONObject item = new JSONObject();
                        item.put("agent", entry.agent);
                        item.put("dates", new JSONArray(entry.dates));
                        heartbeats.put(item);
                    }
                    JSONObject payload = new JSONObject();
                    payload.put("heartbeats", heartbeats);
                    payload.put("version", "2");
                    ByteArrayOutputStream output = new ByteArrayOutputStream();
                    // Flags 11: URL-safe, no wrapping, no padding
                    try (Base64OutputStream base64 = new Base64OutputStream(output, 11)) {
                        // The gzip stream closes first and writes its trailer into the Base64
                        // stream, which then flushes its last bytes into output. Reading output
                        // only after both blocks close yields the complete string.
                        try (OutputStream gzip = new GZIPOutputStream(base64)) {
                            gzip.write(payload.toString().getBytes("UTF-8"));
                        }
                    }
                    return output.toString("UTF-8");
                }
            }
            default:
                storeHeartbeat();
                return null;
        }
    }
}

// Stand-in for the Google Cast framework (not served here): there is no cast device, so no session ever connects.
package com.google.android.gms.common.api;

/** A result that is already known; the callback hears it at once. */
public final class PendingResult<R extends Result> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(ResultCallback callback) {
        callback.onResult(result);
    }
}

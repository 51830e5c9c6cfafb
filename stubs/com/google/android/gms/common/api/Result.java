// Stand-in for the Google Cast framework (not served here): there is no cast device, so no session ever connects.
package com.google.android.gms.common.api;

public interface Result {
    Status getStatus();
}

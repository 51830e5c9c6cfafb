// Stand-in for the Google Cast framework (not served here): there is no cast device, so no session ever connects.
package com.google.android.gms.internal.cast;

/** The introductory-overlay delegate; with no device there is nothing to show. */
public final class zzar {
    public boolean shown;

    /** show */
    public void a() {
        shown = true;
    }
}

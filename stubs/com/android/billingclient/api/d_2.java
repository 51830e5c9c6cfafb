// Stand-in for an obfuscated ad-SDK class (Audience Network's remote-service client, filed under
// this package by the decompiler; no published jar holds it): the binding state that
// MultiServiceConnection kind 0 reads and writes. Nothing in this build creates one.
package com.android.billingclient.api;

import android.content.Context;

public final class d_2 {
    /** Request id and Audience Network id sent with the bind message. */
    public String a;
    public String b;
    /** Bound flag, the context that bound, and the service's Messenger once bound. */
    public boolean c;
    public Context d;
    public Object e;

    public d_2(Context context, String requestId, String anId) {
        this.d = context;
        this.a = requestId;
        this.b = anId;
    }
}

/*
 * Forwards every method of the implemented interface to one wrapped delegate object, passing the
 * same arguments through. Where a method returns a value, the delegate's result comes back
 * unchanged. The bridge keeps no state of its own beyond the delegate reference, so it behaves
 * exactly as the delegate does for each call.
 */
package analytics.bridge;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.zzef;
import com.google.android.gms.measurement.internal.zzhy;

import java.util.List;
import java.util.Map;

public final class ServiceBridge implements zzhy {
    /**
     * Set once in the constructor and shared by every call. No method here checks it for null, so
     * a null delegate would fail on the first forwarded call.
     */
    public final zzef delegate;

    public ServiceBridge(zzef zzef) {
        this.delegate = zzef;
    }

    @Override
    public final int a(String str) {
        return this.delegate.g(str);
    }

    @Override
    public final List b(String str, String str2) {
        return this.delegate.o(str, str2);
    }

    @Override
    public final Map c(String str, String str2, boolean z) {
        // The boolean flag is passed through as is.
        return this.delegate.p(str, str2, z);
    }

    @Override
    public final void d(Bundle bundle) {
        this.delegate.a(bundle);
    }

    @Override
    public final void e(String str) {
        this.delegate.q(str);
    }

    @Override
    public final void f(String str, Bundle bundle, String str2) {
        this.delegate.r(str, bundle, str2);
    }

    @Override
    public final void g(String str, Bundle bundle, String str2) {
        this.delegate.t(str, bundle, str2);
    }

    @Override
    public final long zzb() {
        return this.delegate.h();
    }

    @Override
    public final String zzh() {
        return this.delegate.k();
    }

    @Override
    public final String zzi() {
        return this.delegate.l();
    }

    @Override
    public final String zzj() {
        return this.delegate.m();
    }

    @Override
    public final String zzk() {
        return this.delegate.n();
    }

    @Override
    public final void zzr(String str) {
        this.delegate.s(str);
    }
}

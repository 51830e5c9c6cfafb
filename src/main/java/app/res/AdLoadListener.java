/*
 * Reacts to a native ad failing to load by falling back to a banner through AdManager.loadBanner.
 * It passes false as the banner's retry flag, so a failed banner does not loop back to another
 * native request.
 */
package app.res;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public final class AdLoadListener extends AdListener {

    public final boolean large, enabled;
    public final AdManager manager;

    public AdLoadListener(final AdManager manager, final boolean enabled, final boolean large) {
        super();
        this.manager = manager;
        this.enabled = enabled;
        this.large = large;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        if (enabled) {
            final AdManager validateCaptureState = manager;
            final Activity activity = validateCaptureState.activity;
            // A missing or finishing activity gets no fallback request.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            validateCaptureState.loadBanner(large, false);
        }
    }
}

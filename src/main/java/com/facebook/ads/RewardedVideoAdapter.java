/*
 * Loads a rewarded video ad for one placement and reports failures to a registered listener.
 * loadAd cancels and drops any loader still held, then builds a new loader for the rewarded format
 * in an interstitial placement. It starts that loader with a LoaderListener bound back to this
 * adapter. loadAdSafely wraps that call, so an exception is logged and turned into an internal
 * error callback instead of escaping.
 */
package com.facebook.ads;

import android.content.Context;

import callback.AdCallback;
import loader.AdLoader;
import model.AdFormat;
import model.AdPlacementType;
import model.AdType;
import app.media.AppServices;

public final class RewardedVideoAdapter implements AdInterface {

    public final Context context;
    public final String placementId;
    public AdLoader loader;
    public RewardedVideoListener listener;

    /**
     * Sends the default error to the listener when one is set, and returns false in both cases.
     */
    public final boolean notifyError() {
        if (this.listener != null) {
            AdError defaultError = AdError.DEFAULT_ERROR;
            ((AdCallback) this.listener).onError(defaultError);
        }
        return false;
    }

    public final void loadAd() {
        AdLoader loader = this.loader;
        if (loader != null) {
            // Cancelling and clearing first leaves at most one loader referenced by this adapter.
            loader.cancel(false);
            this.loader = null;
        }
        final AdLoader adRequest = new AdLoader(
                this.context,
                this.placementId,
                AdType.REWARDED_VIDEO,
                AdFormat.REWARDED_VIDEO,
                AdPlacementType.INTERSTITIAL);
        this.loader = adRequest;
        LoaderListener loaderListener = new LoaderListener(1, this);
        // The listener is attached before load() is called, so any callback raised during loading
        // already has somewhere to go.
        adRequest.listener = loaderListener;
        adRequest.load();
    }

    public final boolean canShow() {
        return false;
    }

    public final void loadAdSafely() {
        try {
            loadAd();
        } catch (Exception e) {
            // With no listener, the exception is neither logged nor reported.
            if (this.listener != null) {
                AppServices.logError(this.context, "api", 1008, e);
                RewardedVideoListener rewardedVideoListener = this.listener;
                AdError internalErrorError = new AdError(2004, "Internal error");
                ((AdCallback) rewardedVideoListener).onError(internalErrorError);
            }
        }
    }

    public final void setListener(AdCallback adCallback) {
        this.listener = adCallback;
    }

    public RewardedVideoAdapter(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }
}

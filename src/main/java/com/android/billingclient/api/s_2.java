package com.android.billingclient.api;

import android.view.View;

import java.util.List;

import app.player.ErrorListener;
import app.premium.PremiumManager;
import app.quasavik.QueueFragment;
import app.res.ItemClickListener;
import music.search.player.mp3player.cut.music.video.vidplyr.services.videoflt;

/**
 * An int and an object. As MediaUtils.lookupFileIndex's result, l is the file's index in the queue
 * and m the queue's ids (long[]). As a listener, l is the kind and m its owner: 0 buys the first
 * product found for a PremiumManager; 4 plays the tapped row of the video queue; 5 skips to the
 * next video when the floating player cannot play one.
 */
public final class s_2 implements SkuDetailsResponseListener, ItemClickListener, ErrorListener {
    public final int l;
    public final Object m;

    public s_2(int l, Object m) {
        this.l = l;
        this.m = m;
    }

    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
        if (l == 0 && billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                && skuDetailsList != null && !skuDetailsList.isEmpty()) {
            PremiumManager manager = (PremiumManager) m;
            manager.billingClient.launchBillingFlow(manager.activity,
                    BillingFlowParams.newBuilder().setSkuDetails(skuDetailsList.get(0)).build());
        }
    }

    @Override
    public void onItemClick(int position, View view) {
        if (l == 4) {
            ((QueueFragment) m).adapter.jumpTo(position);
        }
    }

    @Override
    public boolean onError(int what, int extra) {
        if (l == 5) {
            ((videoflt) m).playNext();
            return true;
        }
        return false;
    }
}

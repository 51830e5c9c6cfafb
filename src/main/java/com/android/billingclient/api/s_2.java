package com.android.billingclient.api;

import android.view.View;

import java.util.List;

import app.player.ErrorListener;
import app.premium.PremiumManager;
import app.quasavik.QueueFragment;
import app.res.ItemClickListener;
import music.search.player.mp3player.cut.music.video.vidplyr.VideoActivity;
import music.search.player.mp3player.cut.music.video.vidplyr.services.videoflt;

/**
 * An int and an object. As MediaUtils.lookupFileIndex's result, l is the file's index in the queue
 * and m the queue's ids (long[]). As a listener, l is the kind and m its owner: 0 buys the first
 * product found for a PremiumManager; 4 plays the tapped row of the video queue; 5 stops the
 * floating video player on a playback error.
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
            QueueFragment fragment = (QueueFragment) m;
            VideoActivity activity = (VideoActivity) fragment.getActivity();
            if (activity == null || position < 0 || position >= activity.playlist.size()) {
                return;
            }
            // The queue shares the player's list, so the index is valid after a reorder too.
            activity.currentIndex = position;
            activity.currentPath = (String) activity.playlist.get(position);
            activity.resetSeekState();
            activity.videoView.release(true);
            activity.videoView.targetState = 3;
            activity.playFile(activity.currentPath);
            fragment.adapter.selectedPosition = position;
            fragment.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onError(int what, int extra) {
        if (l == 5) {
            ((videoflt) m).stopService();
            return true;
        }
        return false;
    }
}

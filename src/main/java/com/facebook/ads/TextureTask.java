/*
 * Handles completion events for the type chosen at construction, casting target to the matching
 * class. For an interstitial video controller, it forwards the event to any listener. It then,
 * once only, stops the player, clears its listener and releases it, using the controller's
 * finished flag as the guard. The default branch finishes the interstitial holder's activity.
 */
package com.facebook.ads;

import android.view.TextureView;

import ads.InterstitialHolder;
import ads.InterstitialVideoController;
import app.player3.VideoPlayer;
import event.Event;
import task.CompletionEvent;
import task.Task;

import com.facebook.ads.internal.view.video.VideoView;

public final class TextureTask extends Task {

    /**
     * Values 0 to 2 have their own branches; every other value reaches the activity-finishing
     * default.
     */
    public final int type;
    public final Object target;

    public TextureTask(int type, Object target) {
        super(1);
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onEvent(Event ev) {
        // Each branch casts to CompletionEvent and calls handleEvent, so a different event class
        // throws ClassCastException.
        switch (type) {
            case 0:
                handleEvent((CompletionEvent) ev);
                return;
            case 1:
                handleEvent((CompletionEvent) ev);
                return;
            case 2:
                handleEvent((CompletionEvent) ev);
                return;
            default:
                handleEvent((CompletionEvent) ev);
                return;
        }
    }

    public final void handleEvent(CompletionEvent ev) {
        switch (type) {
            case 0:
                MediaViewVideoRenderer renderer = (MediaViewVideoRenderer) target;
                renderer.getClass();
                return;
            case 1:
                InterstitialVideoController interstitialVideoController = (InterstitialVideoController) target;
                if (interstitialVideoController.listener != null) {
                    interstitialVideoController.listener.send("videoInterstitalEvent", ev);
                }
                // finished makes teardown run once: a later completion still reaches the listener
                // but skips stop and release.
                if (!interstitialVideoController.finished) {
                    VideoView playerView = interstitialVideoController.view;
                    ((VideoPlayer) playerView.videoView).stop();
                    TextureView textureView = playerView.videoView;
                    ((VideoPlayer) textureView).setListener(null);
                    ((VideoPlayer) textureView).release();
                    interstitialVideoController.finished = true;
                    return;
                }
                return;
            case 2:
                android.support.v4.media.b_2.B(target);
                throw null;
            default:
                InterstitialHolder holder = (InterstitialHolder) target;
                holder.activity.finish();
                return;
        }
    }
}

package com.android.billingclient.api;

import music.search.player.mp3player.cut.music.video.vidplyr.VideoActivity;

/**
 * Delayed step of a screen, by kind: 21 closes the video player once the floating player has
 * taken over.
 */
public final class DelayedAction implements Runnable {
    public final int kind;
    public final Object target;

    public DelayedAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        if (kind == 21) {
            ((VideoActivity) target).finish();
        }
    }
}

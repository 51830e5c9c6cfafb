/*
 * Connects render-surface events to a video view: kind 0 expects the FrameLayout to be an
 * HVideoView, and any other kind expects an HVideoView_flot, so a mismatched layout fails at the
 * cast. Each callback first ignores handles whose render view is not the view's current one.
 * Creation binds the surface to an existing player or opens the video. A size change may apply a
 * pending seek and start playback. Destruction drops the handle and sets the player's display to
 * null.
 */
package app.player2;

import android.widget.FrameLayout;

import app.player.Player;
import app.render.RatioListener;
import app.render.SurfaceCallback;
import app.render.SurfaceHandle;
import music.search.player.mp3player.cut.music.video.vidplyr.widget.HVideoView;
import music.search.player.mp3player.cut.music.video.vidplyr.widget.HVideoView_flot;

public final class SurfaceAttachHandler implements SurfaceCallback {
    public final FrameLayout layout;
    public final int kind;

    public SurfaceAttachHandler(FrameLayout layout, int kind) {
        this.kind = kind;
        this.layout = layout;
    }

    @Override
    public final void onSurfaceChanged(SurfaceHandle handle, int w, int h) {
        switch(this.kind) {
            case 0: {
                RatioListener ratio = handle.getRenderView();
                HVideoView view = (HVideoView)this.layout;
                RatioListener viewRatio = view.renderView;
                // Events from a render view that the view has since replaced are ignored before
                // any state changes.
                if(ratio != viewRatio) {
                    return;
                }

                view.surfaceWidth = w;
                view.surfaceHeight = h;
                boolean sizeMatch = true;
                boolean playReady = view.targetState == 3;
                // When the render view waits for a resize, playback holds until the surface equals
                // the video size. For example, a 1280x720 video on a 1080x608 surface leaves
                // sizeMatch false.
                if(viewRatio.shouldWaitForResize() && (view.videoWidth != w || view.videoHeight != h)) {
                    sizeMatch = false;
                }

                // This needs a player, a target state of 3 and matching sizes; otherwise nothing
                // starts until a later size change or onPrepared.
                if(view.player != null && playReady && sizeMatch) {
                    int pos = view.seekWhenPrepared;
                    if(pos != 0) {
                        view.seekToPosition(pos);
                    }

                    // Without autoStart, the view only moves to state 4 and does not start.
                    if(view.autoStart) {
                        view.startPlayback();
                    }
                    else {
                        view.currentState = 4;
                    }
                }
                return;
            }
            default: {
                // Same steps as kind 0, except that the surface size is not stored on the view.
                if(handle.getRenderView() != ((HVideoView_flot)this.layout).renderView) {
                    return;
                }

                boolean sizeMatch = true;
                boolean playReady = ((HVideoView_flot)this.layout).targetState == 3;
                if(((HVideoView_flot)this.layout).renderView.shouldWaitForResize()) {
                    HVideoView_flot flot = (HVideoView_flot)this.layout;
                    if(flot.videoWidth != w || flot.videoHeight != h) {
                        sizeMatch = false;
                    }
                }

                if(((HVideoView_flot)this.layout).mediaPlayer != null && playReady && sizeMatch) {
                    int pos = ((HVideoView_flot)this.layout).seekWhenPrepared;
                    if(pos != 0) {
                        // Seeks right away and clears the pending value when in the playback
                        // state; otherwise the pending position is kept for later.
                        if(((HVideoView_flot)this.layout).isInPlaybackState()) {
                            ((HVideoView_flot)this.layout).mediaPlayer.seekTo(pos);
                            ((HVideoView_flot)this.layout).seekWhenPrepared = 0;
                        }
                        else {
                            ((HVideoView_flot)this.layout).seekWhenPrepared = pos;
                        }
                    }

                    if(((HVideoView_flot)this.layout).autoStart) {
                        ((HVideoView_flot)this.layout).startPlayback();
                    }
                    else {
                        ((HVideoView_flot)this.layout).currentState = 4;
                    }
                }
                return;
            }
        }
    }

    @Override
    public final void onSurfaceCreated(SurfaceHandle handle) {
        switch(this.kind) {
            case 0: {
                RatioListener ratio = handle.getRenderView();
                HVideoView view = (HVideoView)this.layout;
                if(ratio != view.renderView) {
                    return;
                }

                // Clears the flag set by onSurfaceDestroyed, which kind 0 sets even for handles
                // from other render views.
                view.surfaceDestroyed = false;
                view.surfaceHandle = handle;
                Player player = ((HVideoView)this.layout).player;
                if(player != null) {
                    // An existing player is bound to the new surface; without a player, the video
                    // is opened now that a surface exists.
                    handle.bindToPlayer(player);
                }
                else {
                    ((HVideoView)this.layout).openVideo();
                }

                return;
            }
            default: {
                // Unlike kind 0, this branch keeps no destroyed flag; it only records the handle
                // before binding or opening.
                if(handle.getRenderView() != ((HVideoView_flot)this.layout).renderView) {
                    return;
                }

                ((HVideoView_flot)this.layout).surfaceHandle = handle;
                Player player = ((HVideoView_flot)this.layout).mediaPlayer;
                if(player != null) {
                    handle.bindToPlayer(player);
                }
                else {
                    ((HVideoView_flot)this.layout).openVideo();
                }

                return;
            }
        }
    }

    @Override
    public final void onSurfaceDestroyed(SurfaceHandle handle) {
        switch(this.kind) {
            case 0: {
                // In kind 0 only, any exception while detaching is caught and printed.
                try {
                    ((HVideoView)this.layout).surfaceDestroyed = true;
                    if(handle.getRenderView() != ((HVideoView)this.layout).renderView) {
                        return;
                    }

                    ((HVideoView)this.layout).surfaceHandle = null;
                    Player player = ((HVideoView)this.layout).player;
                    if(player != null) {
                        player.setDisplay(null);
                    }
                }
                catch(Exception e) {
                    e.printStackTrace();
                }

                return;
            }
            default: {
                if(handle.getRenderView() != ((HVideoView_flot)this.layout).renderView) {
                    return;
                }

                ((HVideoView_flot)this.layout).surfaceHandle = null;
                Player player = ((HVideoView_flot)this.layout).mediaPlayer;
                if(player != null) {
                    player.setDisplay(null);
                }

                return;
            }
        }
    }
}

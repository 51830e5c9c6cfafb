/*
 * Pairs a SurfaceView's holder with the render view that reported it, so binding hands a player
 * that holder to draw through.
 */
package app.render;

import android.view.SurfaceHolder;

import app.player.Player;

/**
 * SurfaceHandle of a SurfaceView: the player draws through the holder.
 */
public final class SurfaceHolderHandle implements SurfaceHandle {
    public final RatioListener renderView;
    public final SurfaceHolder holder;

    public SurfaceHolderHandle(RatioListener renderView, SurfaceHolder holder) {
        this.renderView = renderView;
        this.holder = holder;
    }

    @Override
    public RatioListener getRenderView() {
        return renderView;
    }

    @Override
    public void bindToPlayer(Player player) {
        // A null player is skipped, so binding before any player exists does nothing.
        if (player != null) {
            player.setDisplay(holder);
        }
    }
}

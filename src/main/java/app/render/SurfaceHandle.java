package app.render;

import app.player.Player;

/**
 * The surface of one render view at one moment, which a player can draw to.
 */
public interface SurfaceHandle {
    RatioListener getRenderView();

    /**
     * Points the player at this surface; a handle without a surface detaches the player.
     */
    void bindToPlayer(Player player);
}

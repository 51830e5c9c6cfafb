package app.render;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import app.player.Player;

/**
 * SurfaceHandle of a TextureView: the player draws to a Surface made on the texture. dispatcher
 * is the TextureCallbackDispatcher that reported it.
 */
public final class TextureHandle implements SurfaceHandle {
    public final RatioListener renderView;
    public final SurfaceTexture texture;
    public final Object dispatcher;

    public TextureHandle(RatioListener renderView, SurfaceTexture texture, Object dispatcher) {
        this.renderView = renderView;
        this.texture = texture;
        this.dispatcher = dispatcher;
    }

    @Override
    public RatioListener getRenderView() {
        return renderView;
    }

    @Override
    public void bindToPlayer(Player player) {
        if (player != null) {
            player.setSurface(texture == null ? null : new Surface(texture));
        }
    }
}

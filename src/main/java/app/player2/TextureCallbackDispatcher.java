/*
 * Maps TextureView surface events onto the same callbacks used for SurfaceHolder: availability
 * becomes creation, a size change becomes a change, and destruction stays destruction. Each event
 * goes to every key in listeners through a new TextureHandle that also carries this dispatcher.
 * The texture, size and ready flag are kept for later readers.
 */
package app.player2;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;

import app.render.SurfaceCallback;
import music.search.player.mp3player.cut.music.video.vidplyr.widget.TextureRenderView;

public final class TextureCallbackDispatcher implements TextureView.SurfaceTextureListener {
    public int height;
    /**
     * Returned from onSurfaceTextureDestroyed; under TextureView's contract, true lets the view
     * release the SurfaceTexture, while false leaves the release to the app. It defaults to true.
     */
    public boolean keepOnDestroy;
    public final ConcurrentHashMap listeners;
    public boolean ready;
    public boolean sizeKnown;
    public boolean failed;
    public SurfaceTexture texture;
    public final WeakReference viewRef;
    public int width;

    public TextureCallbackDispatcher(TextureRenderView view) {
        super();
        this.keepOnDestroy = true;
        this.sizeKnown = false;
        this.failed = false;
        this.listeners = new ConcurrentHashMap();
        this.viewRef = new WeakReference(view);
    }

    @Override
    public final void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        this.texture = surface;
        // The size given on availability is not stored, so width and height stay 0 and ready stays
        // false until onSurfaceTextureSizeChanged reports a size.
        this.ready = false;
        this.width = 0;
        this.height = 0;
        app.render.TextureHandle handle = new app.render.TextureHandle(((TextureRenderView)this.viewRef.get()), surface, this);
        for(Object object: this.listeners.keySet()) {
            ((SurfaceAttachHandler)((SurfaceCallback)object)).onSurfaceCreated(handle);
        }
    }

    @Override
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Unlike the SurfaceHolder dispatcher, this keeps the destroyed texture in the texture
        // field.
        this.texture = surface;
        this.ready = false;
        this.width = 0;
        this.height = 0;
        app.render.TextureHandle handle = new app.render.TextureHandle(((TextureRenderView)this.viewRef.get()), surface, this);
        for(Object object: this.listeners.keySet()) {
            ((SurfaceAttachHandler)((SurfaceCallback)object)).onSurfaceDestroyed(handle);
        }

        return this.keepOnDestroy;
    }

    @Override
    public final void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        this.texture = surface;
        this.ready = true;
        this.width = width;
        this.height = height;
        app.render.TextureHandle handle = new app.render.TextureHandle(((TextureRenderView)this.viewRef.get()), surface, this);
        for(Object object: this.listeners.keySet()) {
            ((SurfaceAttachHandler)((SurfaceCallback)object)).onSurfaceChanged(handle, width, height);
        }
    }

    @Override
    public final void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}

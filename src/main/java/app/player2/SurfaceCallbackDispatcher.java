/*
 * Passes SurfaceHolder lifecycle events on to every callback registered as a key in listeners.
 * Each time it wraps the holder and the render view in a new SurfaceHolderHandle. It also records
 * the holder, the surface size and a ready flag for later readers.
 */
package app.player2;

import android.view.SurfaceHolder;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;

import app.render.SurfaceHolderHandle;
import app.render.SurfaceCallback;
import music.search.player.mp3player.cut.music.video.vidplyr.widget.SurfaceRenderView;

public final class SurfaceCallbackDispatcher implements SurfaceHolder.Callback {
    public int height;
    public SurfaceHolder holder;
    /**
     * Keys are cast to SurfaceAttachHandler when events are dispatched, so any other key type
     * throws; iterating a ConcurrentHashMap key set does not fail if registrations change
     * meanwhile.
     */
    public final ConcurrentHashMap listeners;
    public boolean ready;
    /**
     * The view is held weakly, so once the view is collected the handles carry a null view.
     */
    public final WeakReference viewRef;
    public int width;

    public SurfaceCallbackDispatcher(SurfaceRenderView view) {
        super();
        this.listeners = new ConcurrentHashMap();
        this.viewRef = new WeakReference(view);
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        this.holder = holder;
        // ready becomes true only when a size is reported; creation and destruction set it back to
        // false and the size to 0.
        this.ready = true;
        this.width = width;
        this.height = height;
        SurfaceHolderHandle rh = new SurfaceHolderHandle(((SurfaceRenderView)this.viewRef.get()),
                this.holder);
        for(Object object: this.listeners.keySet()) {
            ((SurfaceAttachHandler)((SurfaceCallback)object)).onSurfaceChanged(rh, width, height);
        }
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        this.holder = holder;
        this.ready = false;
        this.width = 0;
        this.height = 0;
        SurfaceHolderHandle rh = new SurfaceHolderHandle(((SurfaceRenderView)this.viewRef.get()),
                this.holder);
        for(Object object: this.listeners.keySet()) {
            ((SurfaceAttachHandler)((SurfaceCallback)object)).onSurfaceCreated(rh);
        }
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        // The handle passed on destruction therefore carries a null holder.
        this.holder = null;
        this.ready = false;
        this.width = 0;
        this.height = 0;
        SurfaceHolderHandle rh = new SurfaceHolderHandle(((SurfaceRenderView)this.viewRef.get()),
                this.holder);
        for(Object object: this.listeners.keySet()) {
            ((SurfaceAttachHandler)((SurfaceCallback)object)).onSurfaceDestroyed(rh);
        }
    }
}

/*
 * Sizes itself through a MeasureHelper and passes the SurfaceHolder's events to render callbacks
 * through a SurfaceCallbackDispatcher added to the holder at construction. The size and aspect
 * setters ignore values that are not positive, so an unknown size never clears a known one.
 * setVideoSize also fixes the surface buffer to the video's pixel size, which is why callers are
 * asked to wait for that resize.
 */
package music.search.player.mp3player.cut.music.video.vidplyr.widget;

import android.content.Context;
import android.view.SurfaceView;
import android.view.View;

import app.player2.SurfaceCallbackDispatcher;
import app.render.RatioListener;
import app.render.SurfaceCallback;
import app.render.SurfaceHolderHandle;

/**
 * Render view on a SurfaceView. Waits for the surface to take the video's size before playback.
 */
public class SurfaceRenderView extends SurfaceView implements RatioListener {
    public final MeasureHelper measureHelper = new MeasureHelper();
    public final SurfaceCallbackDispatcher dispatcher;

    public SurfaceRenderView(Context context) {
        super(context);
        dispatcher = new SurfaceCallbackDispatcher(this);
        getHolder().addCallback(dispatcher);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public boolean shouldWaitForResize() {
        return true;
    }

    @Override
    public void setVideoSize(int width, int height) {
        if (width > 0 && height > 0) {
            measureHelper.setVideoSize(width, height);
            getHolder().setFixedSize(width, height);
            requestLayout();
        }
    }

    @Override
    public void setAspectRatio(int sarNum, int sarDen) {
        if (sarNum > 0 && sarDen > 0) {
            measureHelper.setAspectRatio(sarNum, sarDen);
            requestLayout();
        }
    }

    @Override
    public void setVideoRotation(int degrees) {
        // a SurfaceView cannot be rotated; the player rotates the frames itself
    }

    @Override
    public void onRatioChanged(int ratio) {
        measureHelper.ratio = ratio;
        requestLayout();
    }

    @Override
    public void addRenderCallback(SurfaceCallback callback) {
        // The callback is its own key, so adding the same callback twice keeps one entry.
        dispatcher.listeners.put(callback, callback);
        // a surface that already exists is reported at once
        if (dispatcher.holder != null) {
            // A new handle wraps the holder the dispatcher last saw.
            SurfaceHolderHandle handle = new SurfaceHolderHandle(this, dispatcher.holder);
            callback.onSurfaceCreated(handle);
            // The size is replayed only when the dispatcher's ready flag is set, using the width
            // and height it stored.
            if (dispatcher.ready) {
                callback.onSurfaceChanged(handle, dispatcher.width, dispatcher.height);
            }
        }
    }

    @Override
    public void removeRenderCallback(SurfaceCallback callback) {
        // Only the registration is dropped; the callback is not told the surface is gone.
        dispatcher.listeners.remove(callback);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Every mode change, size, aspect or rotation update calls requestLayout, which leads back
        // here.
        measureHelper.doMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(measureHelper.measuredWidth, measureHelper.measuredHeight);
    }
}

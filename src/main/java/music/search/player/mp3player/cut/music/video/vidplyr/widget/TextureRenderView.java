/*
 * Sizes itself through a MeasureHelper and passes SurfaceTexture events to render callbacks
 * through a TextureCallbackDispatcher set as its texture listener. Unlike the SurfaceView version,
 * it sets no fixed buffer size, so callers need not wait for a resize, and it applies rotation
 * itself. The size and aspect setters ignore values that are not positive.
 */
package music.search.player.mp3player.cut.music.video.vidplyr.widget;

import android.content.Context;
import android.view.TextureView;
import android.view.View;

import app.player2.TextureCallbackDispatcher;
import app.render.RatioListener;
import app.render.SurfaceCallback;
import app.render.TextureHandle;

/**
 * Render view on a TextureView: it is drawn inside the view tree, so a parent's matrix (zoom)
 * and the view's rotation apply to the picture.
 */
public class TextureRenderView extends TextureView implements RatioListener {
    public final MeasureHelper measureHelper = new MeasureHelper();
    public final TextureCallbackDispatcher dispatcher;

    public TextureRenderView(Context context) {
        super(context);
        dispatcher = new TextureCallbackDispatcher(this);
        setSurfaceTextureListener(dispatcher);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public boolean shouldWaitForResize() {
        // The texture's buffer is never resized to the video, so there is no resize to wait for.
        return false;
    }

    @Override
    public void setVideoSize(int width, int height) {
        if (width > 0 && height > 0) {
            measureHelper.setVideoSize(width, height);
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
        // The helper gets the angle so 90 and 270 swap the measure specs, while setRotation turns
        // the drawn picture.
        measureHelper.rotation = degrees;
        setRotation(degrees);
        requestLayout();
    }

    @Override
    public void onRatioChanged(int ratio) {
        measureHelper.ratio = ratio;
        requestLayout();
    }

    @Override
    public void addRenderCallback(SurfaceCallback callback) {
        // The callback is its own key, so adding it twice keeps one entry.
        dispatcher.listeners.put(callback, callback);
        // a texture that already exists is reported at once
        if (dispatcher.texture != null) {
            // The handle carries the dispatcher along with the texture it last saw.
            TextureHandle handle = new TextureHandle(this, dispatcher.texture, dispatcher);
            callback.onSurfaceCreated(handle);
            // The size is replayed only when the dispatcher's ready flag is set, with the width
            // and height it stored.
            if (dispatcher.ready) {
                callback.onSurfaceChanged(handle, dispatcher.width, dispatcher.height);
            }
        }
    }

    @Override
    public void removeRenderCallback(SurfaceCallback callback) {
        dispatcher.listeners.remove(callback);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Reached after each requestLayout from the setters above, so a changed mode, size or
        // rotation takes effect on the next layout pass.
        measureHelper.doMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(measureHelper.measuredWidth, measureHelper.measuredHeight);
    }
}

/*
 * Wraps another Player and forwards Player calls to it, adding behavior only around listeners and
 * the video surface. Each non-null listener reaches the inner player inside a ModeActionListener
 * or MultiTypeHolder, together with this wrapper and an integer code, and a null listener clears
 * the inner one instead. While surfaceTexture is set, setSurface and setDisplay are dropped.
 * release and reset act on the inner player first, then use textureHolder to decide whether that
 * SurfaceTexture is released, and always clear it.
 */
package app.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import app.core.SessionCallbacks;
import app.listener.ModeActionListener;
import app.player2.TextureCallbackDispatcher;
import app.premium.MultiTypeHolder;
import app.source.FileSource;

import java.io.IOException;
import java.util.Map;

public final class PlayerWrapper implements Player {
    /**
     * Inner player that receives every forwarded call; fixed at construction.
     */
    public final Player player;
    /**
     * Read only by releaseTexture, where its failed, texture and keepOnDestroy fields decide
     * whether surfaceTexture may be released.
     */
    public TextureCallbackDispatcher textureHolder;
    /**
     * While non-null, setSurface and setDisplay do nothing; releaseTexture sets it back to null.
     */
    public SurfaceTexture surfaceTexture;

    public PlayerWrapper(final PlatformPlayer platformPlayer) {
        this.player = platformPlayer;
    }

    @Override
    public final int getVideoWidth() {
        return player.getVideoWidth();
    }

    @Override
    public final int getVideoHeight() {
        return player.getVideoHeight();
    }

    @Override
    public final void setErrorListener(final ErrorListener listener) {
        // Codes passed with the wrapped listeners: ModeActionListener gets 0x4 here, 0x2 for
        // completion, 0x3 for seek completion and 0x5 for timed text; MultiTypeHolder gets 0x1 for
        // prepared, 0x2 for buffering, 0x3 for video size and 0x4 for info.
        if (listener != null)
            player.setErrorListener(new ModeActionListener(this, listener, 0x4));
        else
            player.setErrorListener(null);
    }

    @Override
    public final int getPlayerType() {
        return player.getPlayerType();
    }

    @Override
    public final void setInfoListener(final InfoListener listener) {
        if (listener != null)
            player.setInfoListener(new MultiTypeHolder(0x4, this, listener));
        else
            player.setInfoListener(null);
    }

    @Override
    public final void setCompletionListener(final CompletionListener listener) {
        if (listener != null)
            player.setCompletionListener(new ModeActionListener(this, listener, 0x2));
        else
            player.setCompletionListener(null);
    }

    @Override
    public final void setPreparedListener(final PreparedListener listener) {
        if (listener != null)
            player.setPreparedListener(new MultiTypeHolder(0x1, this, listener));
        else
            player.setPreparedListener(null);
    }

    @Override
    public final long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public final long getDuration() {
        return player.getDuration();
    }

    @Override
    public final SessionCallbacks[] getTrackInfo() {
        return player.getTrackInfo();
    }

    @Override
    public final void setDataSource(final FileSource source) {
        player.setDataSource(source);
    }

    @Override
    public final boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public final void setVideoSizeListener(final VideoSizeListener listener) {
        if (listener != null)
            player.setVideoSizeListener(new MultiTypeHolder(0x3, this, listener));
        else
            player.setVideoSizeListener(null);
    }

    @Override
    public final void keepScreenOn() {
        player.keepScreenOn();
    }

    @Override
    public final void setSurface(final Surface surface) {
        // The call is dropped while surfaceTexture is set and passes through again once
        // releaseTexture has cleared it.
        if (surfaceTexture == null)
            player.setSurface(surface);
    }

    @Override
    public final void setDisplay(final SurfaceHolder holder) {
        // Same rule as setSurface.
        if (surfaceTexture == null)
            player.setDisplay(holder);
    }

    @Override
    public final void setVolume(final float left, final float right) {
        player.setVolume(left, right);
    }

    @Override
    public final void setBufferingListener(final BufferingListener listener) {
        if (listener != null)
            player.setBufferingListener(new MultiTypeHolder(0x2, this, listener));
        else
            player.setBufferingListener(null);
    }

    @Override
    public final int getTrackType() {
        return player.getTrackType();
    }

    @Override
    public final void pause() {
        player.pause();
    }

    @Override
    public final void prepareAsync() {
        player.prepareAsync();
    }

    @Override
    public final void useMusicStream() {
        player.useMusicStream();
    }

    @Override
    public final void release() {
        player.release();
        // Running after the inner call, here and in reset, leaves surfaceTexture null, so
        // setSurface and setDisplay reach the inner player again.
        releaseTexture();
    }

    @Override
    public final void setSeekCompleteListener(final SeekCompleteListener listener) {
        if (listener != null)
            player.setSeekCompleteListener(new ModeActionListener(this, listener, 0x3));
        else
            player.setSeekCompleteListener(null);
    }

    @Override
    public final void seekTo(final long instant) {
        player.seekTo(instant);
    }

    @Override
    public final void start() {
        player.start();
    }

    @Override
    public final void stop() {
        player.stop();
    }

    @Override
    public final void setDataSource(final Context context, final Uri uri, final Map offset) throws IOException {
        player.setDataSource(context, uri, offset);
    }

    @Override
    public final void setTimedTextListener(final TimedTextListener listener) {
        if (listener != null)
            player.setTimedTextListener(new ModeActionListener(this, listener, 0x5));
        else
            player.setTimedTextListener(null);
    }

    @Override
    public final void reset() {
        player.reset();
        releaseTexture();
    }

    /**
     * Does nothing without a texture. With no holder the texture is released. With a failed holder
     * it is released unless it is the holder's own texture and keepOnDestroy is true. With a
     * working holder, a texture that is not the holder's is released, while the holder's own one
     * is kept and gets keepOnDestroy set. Example: failed holder, same texture, keepOnDestroy
     * false, so it is released.
     */
    public final void releaseTexture() {
        if (surfaceTexture != null) {
            if (textureHolder != null) {
                if (textureHolder.failed) {
                    if (surfaceTexture != textureHolder.texture || !textureHolder.keepOnDestroy)
                        surfaceTexture.release();
                } else if (surfaceTexture != textureHolder.texture) {
                    surfaceTexture.release();
                } else if (!textureHolder.keepOnDestroy) {
                    // The holder's own texture is only flagged while the holder is not destroyed
                    textureHolder.keepOnDestroy = true;
                }
            } else
                surfaceTexture.release();
            // Cleared on every branch, so a second call finds null and does nothing.
            surfaceTexture = null;
        }
    }
}

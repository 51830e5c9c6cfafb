/*
 * Hosts a texture-backed video player and the plugins attached to it, relaying window events
 * through an event bus. Each constructor picks the ExoTextureView or DefaultTextureView
 * implementation from ViewDispatcher. initPlayer then wires the player's volume and listener and
 * adds a centred media controller. setVideoUri attaches every registered plugin and adds plugin
 * views, with thumbnails going into the controller, before passing the URI to the player; a null
 * URI detaches them instead. Size updates and hide requests are posted to two Handlers bound to
 * the constructing thread's Looper.
 */
package com.facebook.ads.internal.view.video;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.ui3.ViewDispatcher;
import control.PlayerAction;
import control.PlayerPlugin;
import app.player3.PlayerListener;
import app.player3.VideoPlayer;
import mode.ModeActionListener;
import playback.HideRunnable;
import playback.SizeUpdater;
import playback.VideoContainer;
import playback.VideoMediaController;
import task.AttachEvent;
import task.BufferEvent;
import task.CompletionEvent;
import task.DetachEvent;
import task.ErrorEvent;
import task.PrepareEvent;
import task.ProgressEvent;
import task.SeekEvent;
import task.StateChangeEvent;
import track.ActivityTracking;
import app.ui2.ThumbnailView;
import views.ViewInitializer;

import com.facebook.ads.TouchListener;
import com.facebook.ads.internal.view.video.player.DefaultTextureView;
import com.facebook.ads.internal.view.video.player.ExoTextureView;
import com.facebook.ads.internal.view.video.plugin.ActionBase;

import java.util.ArrayList;
import java.util.Iterator;

public class VideoView extends RelativeLayout implements VideoContainer, PlayerListener {

    /**
     * Static instances reused for every dispatch from every VideoView, rather than allocated per
     * event.
     */
    public static final StateChangeEvent stateChangeEvent = new StateChangeEvent();
    public static final CompletionEvent completionEvent = new CompletionEvent();
    public static final ProgressEvent progressEvent = new ProgressEvent();
    public static final SeekEvent seekEvent = new SeekEvent();
    public static final ErrorEvent errorEvent = new ErrorEvent();
    public static final BufferEvent bufferEvent = new BufferEvent();
    public static final PrepareEvent prepareEvent = new PrepareEvent();
    public static final DetachEvent detachEvent = new DetachEvent();
    public static final AttachEvent attachEvent = new AttachEvent();

    /**
     * Registered PlayerPlugin objects in addPlugin order; setVideoUri and detachPlugins iterate it
     * in that order.
     */
    public final ArrayList listeners;
    public final TextureView videoView;
    public final Handler mainHandler;
    public final Handler delayHandler;
    public final ModeActionListener eventBus;
    public final TouchListener touchListener;
    /**
     * Delay in milliseconds before a posted hide runs; every constructor sets it to 200.
     */
    public int hideDelayMs;
    public VideoMediaController mediaController;
    /**
     * Cleared on each setVideoUri call, and by sendAction when the player reports state 7.
     */
    public boolean isPrepared;
    public boolean isFullscreen;

    public final void updateSize(int width, int height) {
        // The size change is posted rather than applied, so it runs after the current message on
        // delayHandler's thread, and each call also schedules a hide.
        SizeUpdater sizeUpdater = new SizeUpdater(this, width, height);
        this.delayHandler.post(sizeUpdater);
        scheduleHide();
    }

    @Override
    public void onDetachedFromWindow() {
        DetachEvent event = detachEvent;
        // Bus listeners hear of the detach before the superclass handles it.
        this.eventBus.dispatch(event);
        super.onDetachedFromWindow();
    }

    @Override
    public void onAttachedToWindow() {
        AttachEvent event = attachEvent;
        this.eventBus.dispatch(event);
        super.onAttachedToWindow();
    }

    private void initPlayer() {
        // activityTracking is set only when the flag is on and the view really is the
        // ExoTextureView; the instanceof check guards the cast.
        if (ViewDispatcher.isExoPlayerEnabled(getContext())) {
            if (this.videoView instanceof ExoTextureView) {
                ExoTextureView exoTextureView = (ExoTextureView) this.videoView;
                ActivityTracking from = ActivityTracking.from(getContext());
                exoTextureView.activityTracking = from;
            }
        }

        ((VideoPlayer) this.videoView).setVolume(1.0F);
        ((VideoPlayer) this.videoView).setListener(this);
        this.mediaController = new VideoMediaController(getContext(), (VideoPlayer) this.videoView);
        // -1 is MATCH_PARENT on both axes, and rule 13 is CENTER_IN_PARENT, so the controller
        // fills and centres in this layout.
        ViewGroup.LayoutParams layoutParams = new LayoutParams(-1, -1);
        ((RelativeLayout.LayoutParams) layoutParams).addRule(13);
        VideoMediaController mediaController = this.mediaController;
        addView(mediaController, layoutParams);
        setOnTouchListener(this.touchListener);
    }

    private void scheduleHide() {
        HideRunnable hideRunnable = new HideRunnable(this, 0);
        // hideDelayMs is read at post time, so changing the field affects only hides scheduled
        // later.
        int ms = this.hideDelayMs;
        this.mainHandler.postDelayed(hideRunnable, ms);
    }

    public static void requestHide(VideoView videoView) {
        // Static wrapper that gives outside callers access to the private scheduleHide.
        videoView.scheduleHide();
    }

    @Override
    public final void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
        super.setLayoutParams(layoutParams);
    }

    public VideoView(Context context) {
        super(context);
        this.listeners = new ArrayList();
        this.mainHandler = new Handler();
        this.delayHandler = new Handler();
        this.eventBus = new ModeActionListener(9);
        this.hideDelayMs = 200;
        this.touchListener = new TouchListener(2, this);
        // The player implementation is chosen once per instance, and initPlayer must follow
        // because it reads videoView.
        this.videoView = ViewDispatcher.isExoPlayerEnabled(context) ?
                new ExoTextureView(context) : new DefaultTextureView(context);
        initPlayer();
    }

    public VideoView(Context context, AttributeSet attrSet, int defStyle) {
        super(context, attrSet, defStyle);
        this.listeners = new ArrayList();
        this.mainHandler = new Handler();
        this.delayHandler = new Handler();
        this.eventBus = new ModeActionListener(9);
        this.hideDelayMs = 200;
        this.touchListener = new TouchListener(2, this);
        this.videoView = ViewDispatcher.isExoPlayerEnabled(context) ?
                new ExoTextureView(context, attrSet, defStyle) : new DefaultTextureView(context, attrSet, defStyle);
        initPlayer();
    }

    public VideoView(Context context, AttributeSet attrSet) {
        super(context, attrSet);
        this.listeners = new ArrayList();
        this.mainHandler = new Handler();
        this.delayHandler = new Handler();
        this.eventBus = new ModeActionListener(9);
        this.hideDelayMs = 200;
        this.touchListener = new TouchListener(2, this);
        this.videoView = ViewDispatcher.isExoPlayerEnabled(context) ?
                new ExoTextureView(context, attrSet) : new DefaultTextureView(context, attrSet);
        initPlayer();
    }

    public void setSource(String source) {
        ((VideoPlayer) videoView).setSource(source);
    }

    public void setVideoUri(Uri uri) {
        label12:
        if (uri == null) {
            detachPlugins();
        } else {
            // Plugins are attached in list order; a view plugin that already has a parent is not
            // re-added but is still attached.
            Iterator iterator = this.listeners.iterator();

            while (true) {
                while (iterator.hasNext()) {
                    PlayerPlugin playerPlugin = (PlayerPlugin) iterator.next();
                    if (playerPlugin instanceof ActionBase) {
                        ActionBase actionBase = (ActionBase) playerPlugin;
                        if (actionBase.getParent() == null) {
                            // Thumbnail plugins go full-size into the media controller and are
                            // recorded as its thumbnailView; other view plugins are added directly
                            // to this layout.
                            if (actionBase instanceof ThumbnailView) {
                                VideoMediaController mediaController = this.mediaController;
                                mediaController.getClass();
                                mediaController.addView(actionBase, new RelativeLayout.LayoutParams(-1, -1));
                                mediaController.thumbnailView = (ThumbnailView) actionBase;
                            } else {
                                this.addView(actionBase);
                            }
                        }
                    }

                    playerPlugin.attach(this);
                }

                ((VideoPlayer) videoView).setVideoUri(uri);
                break label12;
            }
        }

        // Runs for both null and non-null URIs.
        this.isPrepared = false;
    }

    public final void detachPlugins() {
        Iterator iterator = this.listeners.iterator();

        while (true) {
            while (iterator.hasNext()) {
                PlayerPlugin playerPlugin = (PlayerPlugin) iterator.next();
                if (playerPlugin instanceof ActionBase) {
                    ActionBase actionBase = (ActionBase) playerPlugin;
                    if (actionBase instanceof ThumbnailView) {
                        VideoMediaController mediaController = this.mediaController;
                        mediaController.getClass();
                        // Thumbnail plugins are removed from their parent and the controller's
                        // reference is cleared; other view plugins are just removed.
                        ViewInitializer.detach(actionBase);
                        mediaController.thumbnailView = null;
                    } else {
                        ViewInitializer.detach(actionBase);
                    }
                }

                // Every plugin, view or not, is detached from this VideoView.
                playerPlugin.detach(this);
            }

            return;
        }
    }

    public final void muteVideo(boolean flag) {
        // State 5 ignores the request
        if (getState() == 5) {
            return;
        }
        ((VideoPlayer) this.videoView).setPlayWhenReady(flag);
    }

    public final int getDuration2() {
        return ((VideoPlayer) videoView).getDuration();
    }

    public final int getCurrentPosition2() {
        return ((VideoPlayer) videoView).getCurrentPosition();
    }

    public final int getState() {
        return ((VideoPlayer) videoView).getState();
    }

    public final void addPlugin(PlayerPlugin plugin) {
        // Only records the plugin; it is attached on the next non-null setVideoUri.
        listeners.add(plugin);
    }

    public final void sendAction(PlayerAction command) {
        // From state 7, the prepared flag is reset before start, so the restart counts as
        // unprepared.
        if (this.isPrepared && ((VideoPlayer) this.videoView).getState() == 7) {
            this.isPrepared = false;
        }

        ((VideoPlayer) this.videoView).start(command);
    }
}

/*
 * Builds a WebView for ad markup that starts and stops an ImpressionTracker as its window shows or
 * hides, records touches, and reports through a weakly held AdEventListener. The view, its
 * AdWebViewClient and an ImageDisplayer exposed to page scripts as AdControl share the
 * pageFinished and activeFlag booleans, the tracker and the touch timer. The constructor must
 * create the tracker before the web client, and destroy stops and drops both the tracker and the
 * timer.
 */
package app.webview;

import android.content.Context;
import android.view.MotionEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import ui.ElapsedTimer;
import ui.ViewInitializer;

import browser.BaseWebView;

import app.imageloader.ImageDisplayer;
import app.ui3.ViewDispatcher;

import viewability.ImpressionTracker;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * WebView for advertising payloads with viewability tracking.
 */
public final class AdWebView extends BaseWebView {

    /**
     * Held weakly so this view does not keep the listener alive; get may return null at any call.
     */
    public final WeakReference listener;
    public final AtomicBoolean pageFinished = new AtomicBoolean();
    public ImpressionTracker impressionTracker;
    public final AtomicBoolean activeFlag = new AtomicBoolean(true);
    public ElapsedTimer touchTracker = new ElapsedTimer();
    public boolean markupAfterImageLoad;
    public boolean ready = true;

    public AdWebView(Context context, WeakReference listener, int viewabilityDurationMs) {
        super(context);
        boolean booleanPref = ViewDispatcher.getInstance(context).getBooleanPref("adnw_mapp_markup_impression_after_image_load");
        this.markupAfterImageLoad = booleanPref;

        this.listener = listener;
        ImpressionTimerTask task = new ImpressionTimerTask(this);
        // Created before the web client below, because createWebViewClient wraps the current
        // tracker in a weak reference and would otherwise capture null.
        this.impressionTracker = new ImpressionTracker(this, viewabilityDurationMs, false,task);
        setWebChromeClient(createChromeClient());
        setWebViewClient(createWebViewClient());
        getSettings().setSupportZoom(false);
        // Cache mode 1 is WebSettings.LOAD_CACHE_ELSE_NETWORK, which uses cached resources even
        // when stale and falls back to the network.
        getSettings().setCacheMode(1);
        addJavascriptInterface(new ImageDisplayer(this, (AdEventListener) listener.get(), this.impressionTracker, this.pageFinished, this.activeFlag), "AdControl");
    }

    @Override
    public WebChromeClient createChromeClient() {
        return new QuietChromeClient();
    }

    @Override
    public WebViewClient createWebViewClient() {
        return new AdWebViewClient(this.listener, new WeakReference(this.impressionTracker), new WeakReference(this.touchTracker), new WeakReference(this.activeFlag), new WeakReference(this));
    }

    @Override
    public void destroy() {
        if (this.impressionTracker != null) {
            this.impressionTracker.stopTracking();
            // With the tracker nulled, later visibility changes return early.
            this.impressionTracker = null;
        }
        ViewInitializer.release(this);
        this.touchTracker = null;
        super.loadUrl("about:blank");
        super.clearCache(true);
        super.destroy();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Each touch is recorded before normal handling, and the base result is returned
        // unchanged.
        this.touchTracker.recordTouch(event, this, this);
        return super.onTouchEvent(event);
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (this.listener.get() != null) {
            AdEventListener adEventListener = (AdEventListener)this.listener.get();
        }
        if (this.impressionTracker == null) {
            return;
        }
        // When impressions wait for image load, tracking starts only after the page has finished.
        if (visibility == 0 && (!this.markupAfterImageLoad || this.pageFinished.get())) {
            this.impressionTracker.startTracking();
        } else if (visibility == 8) {
            // Only GONE (8) stops tracking; INVISIBLE (4) leaves it as it is, and 0 is VISIBLE.
            this.impressionTracker.stopTracking();
        }
    }

}

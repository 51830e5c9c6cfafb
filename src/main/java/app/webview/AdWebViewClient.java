/*
 * Handles page events of an AdWebView through weak references only, so it keeps none of the view,
 * tracker, touch timer, flag or listener alive. It marks the page finished for impression
 * tracking, turns every navigation attempt into a listener event with tracking and touch data, and
 * reports load errors.
 */
package app.webview;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import ui.ElapsedTimer;

import app.media.AppServices;

import com.android.billingclient.api.n_2;

import viewability.ImpressionTracker;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public final class AdWebViewClient extends WebViewClient {

    public final WeakReference listener;
    /**
     * Holds the view's ImpressionTracker, whose fillParams supplies the tracking values.
     */
    public final WeakReference paramsProvider;
    /**
     * Holds the view's ElapsedTimer, the source of the touch data.
     */
    public final WeakReference touchSource;
    public final WeakReference activeFlag;
    public final WeakReference adView;
    public boolean pageLoaded;

    public AdWebViewClient(WeakReference listener, WeakReference paramsProvider ,WeakReference touchSource, WeakReference activeFlag, WeakReference adView) {
        this.pageLoaded = false;
        this.listener       = listener;
        this.paramsProvider = paramsProvider;
        this.touchSource    = touchSource;
        this.activeFlag     = activeFlag;
        this.adView        = adView;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if ( adView.get() != null && activeFlag.get() != null) {
            // Runs only while the shared activeFlag is false; while the flag still holds its
            // initial true, nothing is marked.
            if (!((AtomicBoolean)activeFlag.get()).get()) {
            (( AdWebView) adView.get()).pageFinished.set(true);
            // The n_2 task is posted to the main looper with the tracker as read at this moment,
            // which is null after destroy.
            new Handler(Looper.getMainLooper()).post(new n_2(((AdWebView) adView.get()).impressionTracker));
            }
        }
        this.pageLoaded = true;
    }


    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // After 2000 ms, an n_2 task built with 6 and this client runs on the looper of the
        // calling thread.
        new Handler().postDelayed(new n_2(6, this), 2000L);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        this.pageLoaded = true;
        if (this.listener.get() != null) {
            ((AdEventListener) this.listener.get()).onStart();
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Cancelling aborts the load on any certificate error.
        handler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        HashMap dataMap = new HashMap<>();
        if (this.paramsProvider.get() != null) {
            ((ImpressionTracker)this.paramsProvider.get()).fillParams(dataMap);
        }
        if (this.touchSource.get() != null) {
            dataMap.put("touch", AppServices.serialize(((ElapsedTimer)this.touchSource.get()).getTouchData()));
        }
        if (this.listener.get() != null) {
            ((AdEventListener) this.listener.get()).onEvent(url, dataMap);
        }
        // Returning true keeps the WebView from loading the URL, so only the listener sees it.
        return true;
    }
}

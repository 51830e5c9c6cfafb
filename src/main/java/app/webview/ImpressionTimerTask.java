/*
 * Callback handed to the AdWebView's ImpressionTracker; when executed, it stamps the touch timer's
 * start time and then calls the listener's onTimeout.
 */
package app.webview;

import viewability.ViewabilityCallback;

public final class ImpressionTimerTask extends ViewabilityCallback {

    public final AdWebView adView;

    public ImpressionTimerTask(AdWebView adView) {
        this.adView = adView;
    }

    @Override
    public void execute() {
        // A value of -1 marks an unset start; when the view is not ready, an existing start is
        // kept.
        if (adView.ready || adView.touchTracker.startMs == -1) {
            adView.touchTracker.startMs = System.currentTimeMillis();
        }
        if (adView.listener.get() != null) {
            ((AdEventListener) adView.listener.get()).onTimeout();
        }
    }
}

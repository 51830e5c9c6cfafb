package app.webview;

import java.util.HashMap;

/**
 * Callback for events of the advertising WebView.
 */
public abstract class AdEventListener {

    /**
     * Invoked when the page fails to load; does nothing by default.
     */
    public void onStart() {}

    /**
     * Invoked when the viewability callback of the WebView fires.
     */
    public abstract void onTimeout();

    /**
     * Invoked when the page tries to navigate to another URL.
     *
     * @param eventName  the URL the page tried to load
     * @param dataMap mutable map containing the collected tracking and touch parameters
     */
    public abstract void onEvent(String eventName, HashMap dataMap);
}

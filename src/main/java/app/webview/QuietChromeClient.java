package app.webview;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

/**
 * WebChromeClient that suppresses all console messages from the advertising WebView.
 */
public final class QuietChromeClient extends WebChromeClient {

    @Override
    public boolean onConsoleMessage(ConsoleMessage message) {
        // Returning true marks each message as handled, so the WebView does not log it.
        return true;
    }
}

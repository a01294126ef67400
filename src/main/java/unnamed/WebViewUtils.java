/*
 * Detaches the named JavaScript object; per WebView, this takes effect once the page loads again.
 */
package unnamed;

import android.webkit.WebView;

public final class WebViewUtils {
    public static void removeJavascriptInterface(WebView webView, String name) {
        webView.removeJavascriptInterface(name);
    }
}

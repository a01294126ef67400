/*
 * Keeps the handle so that the script can later be taken off through remove.
 */
package unnamed;

import androidx.webkit.ScriptHandler;

/**
 * A WebView's binding: the document-start script that was added to it.
 */
public final class WebViewEntry {
    public final ScriptHandler registration;

    public WebViewEntry(ScriptHandler registration) {
        this.registration = registration;
    }
}

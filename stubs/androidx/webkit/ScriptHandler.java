/*
 * Stand-in for androidx.webkit's ScriptHandler, which the registries here do not serve: the handle
 * of a document-start script added to a WebView.
 */
package androidx.webkit;

public abstract class ScriptHandler {
    /** Removes the script from its WebView. */
    public abstract void remove();
}

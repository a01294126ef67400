/*
 * Keys entries by WebView weakly, so a WebView nothing else references drops out along with its
 * script handle; the channel is fixed.
 */
package unnamed;

import android.webkit.WebView;

import java.util.WeakHashMap;

/**
 * A game session bridge: each WebView with its entry, and the session's channel.
 */
public final class GameSessionHolder {
    public final WeakHashMap<WebView, WebViewEntry> webViews = new WeakHashMap<WebView, WebViewEntry>();
    public final ChannelRegistry channel;

    public GameSessionHolder(ChannelRegistry channel) {
        this.channel = channel;
    }
}

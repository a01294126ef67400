/*
 * Calls go out as UTF-8 JSON text with method and args keys, sent through the router under this
 * registry's name. A non-null handler is registered under that name, and null unregisters whatever
 * handler is there. So name is the only link between a sender and a listener.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;

import org.json.JSONObject;

/**
 * A method channel on a MessageRouter. As a WebView bridge it also holds its WebViews and the
 * channel whose handler is cleared on teardown.
 */
public class ChannelRegistry {
    public final LinkedHashMap webViews = new LinkedHashMap();
    /**
     * Defaults to this object itself; the field is public, so a bridge may point it at another
     * registry.
     */
    public ChannelRegistry channel = this;

    private final MessageRouter router;
    private final String name;

    public ChannelRegistry(MessageRouter router, String name) {
        this.router = router;
        this.name = name;
    }

    public void invokeMethod(String method, Object arguments, ResultCallback callback) {
        // MapUtils keeps insertion order, so the text reads method then args, e.g.
        // {"method":"ping","args":1}; a null argument comes out as "args":null.
        final String json = new JSONObject(MapUtils.mapOf(new InfoEntry[] {
                new InfoEntry("method", method), new InfoEntry("args", arguments)})).toString();
        this.router.sendMessage(this.name, ByteBuffer.wrap(json.getBytes(StandardCharsets.UTF_8)), callback);
    }

    public void setMethodCallHandler(MessageCallback handler) {
        if (handler == null) {
            this.router.unregister(this.name, null);
        } else {
            this.router.register(this.name, handler, null);
        }
    }
}

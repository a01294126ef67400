/*
 * Stand-in for the Flutter engine's messenger, whose Dart side is not here: delivers each message to
 * the handler registered under its channel's name, and answers null where none is.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public final class EngineRouter implements MessageRouter {
    private final Map<String, MessageCallback> handlers = new HashMap<String, MessageCallback>();

    @Override
    public Reply wrap(Reply callback) {
        return callback;
    }

    @Override
    public void register(String channel, MessageCallback handler, Reply callback) {
        this.handlers.put(channel, handler);
    }

    @Override
    public void unregister(String channel, MessageCallback callback) {
        this.handlers.remove(channel);
    }

    @Override
    public void sendMessage(String channel, ByteBuffer message, ResultCallback callback) {
        // Delivery is synchronous and stays on the platform side, whereas Flutter's messenger
        // hands outgoing messages to Dart.
        final MessageCallback handler = this.handlers.get(channel);
        if (handler != null) {
            handler.onMessage(message, callback);
        } else if (callback != null) {
            callback.reply(null);
        }
    }
}

package unnamed;

import java.nio.ByteBuffer;

/**
 * Sends and receives byte messages on handlers registered by channel name.
 */
public interface MessageRouter {
    Reply wrap(Reply callback);

    void register(String channel, MessageCallback handler, Reply callback);

    void unregister(String param, MessageCallback callback);

    void sendMessage(String param, ByteBuffer message, ResultCallback callback);
}

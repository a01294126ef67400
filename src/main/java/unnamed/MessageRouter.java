/*
 * Sends byte messages on named channels and registers or unregisters per-channel callbacks.
 */
package unnamed;

import java.nio.ByteBuffer;

public interface MessageRouter {
    Reply wrap(Reply callback);

    void register(String channel, MessageCallback handler, Reply callback);

    void unregister(String channel, MessageCallback callback);

    void sendMessage(String channel, ByteBuffer message, ResultCallback callback);
}

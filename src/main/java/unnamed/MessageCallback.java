/*
 * reply may be null, as when sendMessage is given no callback.
 */
package unnamed;

import java.nio.ByteBuffer;

/**
 * Handles the bytes that arrive on a channel.
 */
public interface MessageCallback {
    void onMessage(ByteBuffer message, ResultCallback reply);
}

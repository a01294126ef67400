/*
 * EngineRouter calls reply with null when no handler is registered.
 */
package unnamed;

import java.nio.ByteBuffer;

/**
 * Takes the reply to a message; null when there is none.
 */
public interface ResultCallback {
    void reply(ByteBuffer reply);
}

/*
 * An ApiHandler bound to one identifier: release logs an error naming that identifier when the
 * message's value is a DartApiObject, and it returns EmptyResult.INSTANCE in every case.
 */
package unnamed;

import android.util.Log;

public final class DartReleaseHandler implements ApiHandler {
    public final long identifier;

    public DartReleaseHandler(long identifier) {
        this.identifier = identifier;
    }

    @Override
    public final Object release(Object param) {
        if (((DartMessage) param).value instanceof DartApiObject) {
            Log.e(
                    "PigeonProxyApiRegistrar",
                    "Failed to remove Dart strong reference with identifier: " + this.identifier);
        }
        return EmptyResult.INSTANCE;
    }
}

/*
 * Holds one reply value, fixed at construction, which may be null.
 */
package unnamed;

/**
 * A reply from Dart; its value is a DartApiObject when the call failed.
 */
public final class DartMessage {
    public final Object value;

    public DartMessage(Object value) {
        this.value = value;
    }
}

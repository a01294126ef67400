/*
 * areEqual is true for two nulls, and false when just one is null.
 */
package unnamed;

import java.util.Objects;

public final class StringUtils {
    public static final PendingMarker PENDING_MARKER = new PendingMarker();

    public static boolean areEqual(Object first, Object second) {
        return Objects.equals(first, second);
    }
}

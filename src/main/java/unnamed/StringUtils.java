package unnamed;

public final class StringUtils {
    public static final PendingMarker PENDING_MARKER = new PendingMarker();

    public static boolean areEqual(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }
}

/*
 * The package-private constructor keeps new instances inside the unnamed package.
 */
package unnamed;

/**
 * Marks a reusable continuation's state while it is claimed; the one instance is StringUtils.PENDING_MARKER.
 */
public final class PendingMarker {
    PendingMarker() {}
}

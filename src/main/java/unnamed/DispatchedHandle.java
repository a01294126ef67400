/*
 * The updater lets code read or swap reusableState atomically without a wrapper object. newUpdater
 * accepts only a volatile field of the named type, so the field must stay volatile and keep its
 * name.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/**
 * A dispatched continuation whose state is null, PENDING_MARKER while it is claimed for reuse, or a
 * parked Throwable.
 */
public final class DispatchedHandle extends ContinuationBase {
    public static final AtomicReferenceFieldUpdater<DispatchedHandle, Object> REUSABLE_STATE =
            AtomicReferenceFieldUpdater.newUpdater(DispatchedHandle.class, Object.class, "reusableState");

    private volatile Object reusableState;
}

/*
 * Completion handler that cancels a child job with its parent's cancellation exception. For a
 * reusable child, it first works on the dispatched continuation's reusable state with
 * compare-and-set. If a claim is pending, the exception is parked in that state. If a Throwable is
 * already there, the handler ends. Any other state is cleared before the child is cancelled
 * directly.
 */
package unnamed;

import java.util.Objects;
import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class JobCancellationHandler extends CompletionHandler {
    public final JobHandle job;

    public JobCancellationHandler(JobHandle job) {
        this.job = job;
    }

    @Override
    public final void invoke(Throwable cause) {
        CancellationException exception = this.getParentJob().getCancellationException();
        JobHandle child = this.job;
        if (child.isReusable()) {
            ContinuationBase delegate = child.delegate;
            Objects.requireNonNull(delegate);
            DispatchedHandle dispatched = (DispatchedHandle) delegate;
            AtomicReferenceFieldUpdater updater = DispatchedHandle.REUSABLE_STATE;
            // While the continuation is claimed for reuse, park the cancellation in its state instead.
            claim:
            while (true) {
                Object state = updater.get(dispatched);
                PendingMarker pendingMarker = StringUtils.PENDING_MARKER;
                // For the pending marker, swap in the exception and return; if another thread
                // changed the state first, the outer loop reads it again.
                if (StringUtils.areEqual(state, pendingMarker)) {
                    do {
                        if (updater.compareAndSet(dispatched, pendingMarker, exception)) {
                            return;
                        }
                    } while (updater.get(dispatched) == pendingMarker);
                    continue;
                }
                // A Throwable is already stored, so no second cancellation is made.
                if (state instanceof Throwable) {
                    return;
                }
                do {
                    if (updater.compareAndSet(dispatched, state, null)) {
                        break claim;
                    }
                } while (updater.get(dispatched) == state);
            }
        }
        child.cancel(exception);
        // Only non-reusable children are detached after cancellation.
        if (!child.isReusable()) {
            child.detachChild();
        }
    }
}

/*
 * attachTo links a child by adding a JobCancellationHandler to the parent's list. cancel records
 * the first cause and runs every handler. detachChild takes the child's handler back out.
 * isReusable is true only for a DispatchedHandle delegate whose state is non-null.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;

/**
 * A job or a child continuation. Cancelling it invokes the handlers attached to it.
 */
public class JobHandle {
    public ContinuationBase delegate;

    private final List<CompletionHandler> handlers = new ArrayList<CompletionHandler>();
    private CancellationException cancellation;
    /**
     * Non-null only while the child is attached; detachChild resets it.
     */
    CompletionHandler parentHandle;

    public JobHandle(ContinuationBase delegate) {
        this.delegate = delegate;
    }

    /** Puts a JobCancellationHandler for this child on the parent. */
    public void attachTo(JobHandle parent) {
        this.parentHandle = new JobCancellationHandler(this);
        this.parentHandle.parentJob = parent;
        parent.handlers.add(this.parentHandle);
    }

    public boolean isReusable() {
        return this.delegate instanceof DispatchedHandle
                && DispatchedHandle.REUSABLE_STATE.get((DispatchedHandle) this.delegate) != null;
    }

    public void cancel(CancellationException cause) {
        // Only the first cause sticks, so later calls return without running handlers again.
        if (this.cancellation != null) return;
        this.cancellation = cause;
        // Iterates a copy because a handler may detach its child mid-loop; removing from the live
        // ArrayList would make its iterator throw ConcurrentModificationException.
        for (final CompletionHandler handler : new ArrayList<CompletionHandler>(this.handlers)) {
            handler.invoke(cause);
        }
    }

    public CancellationException getCancellationException() {
        return this.cancellation;
    }

    public void detachChild() {
        // A never-attached child, or a second call, returns here.
        if (this.parentHandle == null) return;
        this.parentHandle.getParentJob().handlers.remove(this.parentHandle);
        this.parentHandle = null;
    }
}

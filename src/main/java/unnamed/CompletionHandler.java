/*
 * parentJob is set by JobHandle.attachTo and read by detachChild to find the list it must leave.
 */
package unnamed;

/**
 * A handler that a job invokes when it is cancelled.
 */
public abstract class CompletionHandler {
    JobHandle parentJob;

    public abstract void invoke(Throwable cause);

    public final JobHandle getParentJob() {
        return this.parentJob;
    }
}

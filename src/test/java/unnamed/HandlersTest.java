/*
 * Checks that DartReleaseHandler logs only failed replies. Also follows cancellation from a parent
 * JobHandle to three children: one with no delegate, one whose delegate is claimed for reuse, and
 * one whose delegate already holds a Throwable.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CancellationException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class HandlersTest {
    @Test
    public void releaseLogsOnlyAFailedReply() {
        final DartReleaseHandler handler = new DartReleaseHandler(7);
        // A value that is not a DartApiObject still returns EmptyResult and logs nothing under the
        // tag.
        assertSame(EmptyResult.INSTANCE, handler.release(new DartMessage("ok")));
        assertTrue(ShadowLog.getLogsForTag("PigeonProxyApiRegistrar").isEmpty());
        // A DartApiObject marks failure, and the log names the identifier 7 given to the
        // constructor.
        assertSame(EmptyResult.INSTANCE, handler.release(new DartMessage(new DartApiObject())));
        assertEquals("Failed to remove Dart strong reference with identifier: 7",
                ShadowLog.getLogsForTag("PigeonProxyApiRegistrar").get(0).msg);
    }

    @Test
    public void cancelledParentCancelsItsChildOrParksTheCauseInAClaimedOne() {
        final DispatchedHandle claimed = new DispatchedHandle();
        final DispatchedHandle parked = new DispatchedHandle();
        final Throwable earlier = new Throwable();
        // claimed holds PENDING_MARKER and parked holds a Throwable; both states are non-null, so
        // both jobs report isReusable true.
        DispatchedHandle.REUSABLE_STATE.set(claimed, StringUtils.PENDING_MARKER);
        DispatchedHandle.REUSABLE_STATE.set(parked, earlier);
        final JobHandle parent = new JobHandle(null);
        final JobHandle plain = new JobHandle(null);
        final JobHandle reusable = new JobHandle(claimed);
        final JobHandle done = new JobHandle(parked);
        // Each child puts its own handler on parent, in this order.
        for (final JobHandle child : new JobHandle[] {plain, reusable, done}) child.attachTo(parent);
        final CancellationException cause = new CancellationException();

        // The assertions below expect that plain is cancelled and detached. They also expect that
        // claimed receives the cause in its state while its job stays uncancelled and attached,
        // and that parked keeps its earlier Throwable.
        parent.cancel(cause);
        assertSame(cause, plain.getCancellationException());
        assertNull(plain.parentHandle);
        assertSame(cause, DispatchedHandle.REUSABLE_STATE.get(claimed));
        assertNull(reusable.getCancellationException());
        // Still attached, so a later detachChild on it would still remove its handler from parent.
        assertNotNull(reusable.parentHandle);
        assertSame(earlier, DispatchedHandle.REUSABLE_STATE.get(parked));
        assertNull(done.getCancellationException());
    }
}

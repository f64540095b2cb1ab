/*
 * Marks a slot taken or free through a single volatile _state reference. null means free, and the
 * NONE marker means taken. allocateLocked succeeds only on a null state. freeLocked resets the
 * state to null and reports that no continuations need to be resumed.
 */
package flow;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.internal.AbstractSharedFlow;
import kotlinx.coroutines.flow.internal.AbstractSharedFlowKt;
import kotlinx.coroutines.flow.internal.AbstractSharedFlowSlot;
import app.util.DensityUtils;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class SuspendWaiter extends AbstractSharedFlowSlot {

    /**
     * Performs atomic updates on _state. AtomicReferenceFieldUpdater requires its target field to
     * be volatile.
     */
    public static final AtomicReferenceFieldUpdater STATE_UPDATER = AtomicReferenceFieldUpdater.newUpdater(SuspendWaiter.class, Object.class,
            "_state");

    public volatile Object _state = null;

    @Override
    public final boolean allocateLocked(Object obj) {
        AbstractSharedFlow stateFlow = (AbstractSharedFlow) obj;
        // Any non-null state means another owner holds the slot.
        if (this._state != null) {
            return false;
        }
        this._state = DensityUtils.NONE;
        return true;
    }

    @Override
    public final Continuation[] freeLocked(Object obj) {
        AbstractSharedFlow stateFlow = (AbstractSharedFlow) obj;
        this._state = null;
        // The shared empty array tells the caller there is nothing to resume.
        return AbstractSharedFlowKt.EMPTY_RESUMES;
    }
}

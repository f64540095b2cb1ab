/*
 * Tracks one collector's read position in a SharedFlowImpl. The position is a long index, and -1
 * marks a free slot. allocateLocked claims the slot only while it is free. freeLocked hands the
 * old index back to the flow and returns the continuations the flow gives back.
 */
package flow;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CancellableContinuationImpl;
import kotlinx.coroutines.flow.SharedFlowImpl;
import kotlinx.coroutines.flow.internal.AbstractSharedFlowSlot;

public final class SharedFlowSlot extends AbstractSharedFlowSlot {

    public CancellableContinuationImpl waiter;

    /**
     * A value of -1 means the slot is unclaimed, and 0 or more means a collector holds it.
     */
    public long index = -1L;

    @Override
    public final boolean allocateLocked(Object obj) {
        SharedFlowImpl sharedFlow = (SharedFlowImpl) obj;
        // A slot that already holds an index is taken, so the claim fails and the slot is left
        // unchanged.
        if (this.index >= 0L) {
            return false;
        }
        // Claim the current replay index and lower the flow's minimum collector index if needed
        long replayIndex = sharedFlow.updateNewCollectorIndexLocked$kotlinx_coroutines_core();
        this.index = replayIndex;
        return true;
    }

    @Override
    public final Continuation[] freeLocked(Object obj) {
        SharedFlowImpl sharedFlow = (SharedFlowImpl) obj;
        // The old index is read before the reset so the flow can be told which position was
        // released.
        long j = this.index;
        this.index = -1L;
        this.waiter = null;
        return sharedFlow.updateCollectorIndexLocked$kotlinx_coroutines_core(j);
    }
}

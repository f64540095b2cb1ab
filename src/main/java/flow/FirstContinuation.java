/*
 * Holds the state of a suspended call to FlowKt.first: a collector function, a flow reference, an
 * emitter, the value it resumes with, and a label. On resume, invokeSuspend stores that value,
 * marks the label and calls FlowKt.first again with this object as the continuation.
 */
package flow;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import coroutines.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.FlowKt;
import kotlin.jvm.internal.Ref.ObjectRef;

@DebugMetadata(c = "kotlinx.coroutines.flow.FlowKt__ReduceKt", f = "Reduce.kt", l = 183, m = "first")
public final class FirstContinuation<T> extends ContinuationImpl {

    public Function2<? super Object, ? super Object, ? extends Object> collector;

    public ObjectRef flow;

    public FlowCollector emitter;

    public Object result;

    public int label;

    public FirstContinuation(Continuation<? super FirstContinuation> continuation) {
        super((Continuation) continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The OR sets only the sign bit and keeps the lower bits of label, so label 1 becomes
        // 0x80000001.
        this.label |= Integer.MIN_VALUE;
        return FlowKt.first(null, null, this);
    }
}

/*
 * Combines several observers into one function that passes the same state object to each of them
 * in list order and returns Unit.
 */
package runtime.snapshot;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import java.util.List;

public final class SnapshotListInvoker extends Lambda implements Function1 {
    public final List<Function1<Object, Unit>> observers;

    public SnapshotListInvoker(List<Function1<Object, Unit>> list) {
        super(1);
        this.observers = list;
    }

    @Override
    public final Object invoke(Object obj) {
        Intrinsics.checkNotNullParameter(obj, "state");
        List<Function1<Object, Unit>> list = this.observers;
        // An indexed loop over the size read once; an observer that changes the list during the
        // call is not picked up in this pass.
        int size = list.size();
        for (int i = 0; i < size; i++) {
            list.get(i).invoke(obj);
        }
        return Unit.INSTANCE;
    }
}

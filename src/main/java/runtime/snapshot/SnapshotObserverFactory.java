/*
 * Creates a ReadonlySnapshot from an InvalidSet with the stored read observer. The next id comes
 * from SnapshotKt.nextId, which is incremented under SnapshotKt.lock.
 */
package runtime.snapshot;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

public final class SnapshotObserverFactory extends Lambda implements Function1 {
    public final Function1<Object, Unit> readObserver;

    public SnapshotObserverFactory(Function1<Object, Unit> lVar) {
        super(1);
        this.readObserver = lVar;
    }

    @Override
    public final Object invoke(Object obj) {
        int i;
        InvalidSet invalidSet = (InvalidSet) obj;
        Intrinsics.checkNotNullParameter(invalidSet, "invalid");
        // Locking makes the read and increment atomic with the other snapshot factories that use
        // the same counter.
        synchronized (SnapshotKt.lock) {
            i = SnapshotKt.nextId;
            SnapshotKt.nextId = i + 1;
        }
        return new ReadonlySnapshot(i, invalidSet, this.readObserver);
    }
}

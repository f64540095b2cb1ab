/*
 * Creates a BaseSnapshot from an InvalidSet, carrying the read and write observers given at
 * construction. Each call takes the next id from SnapshotKt.nextId under SnapshotKt.lock.
 */
package runtime.snapshot;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

public final class InvalidatingObserverFactory extends Lambda implements Function1 {
    public final Function1<Object, Unit> readObserver;
    public final Function1<Object, Unit> writeObserver;

    public InvalidatingObserverFactory(Function1<Object, Unit> lVar, Function1<Object, Unit> lVar2) {
        super(1);
        this.readObserver = lVar;
        this.writeObserver = lVar2;
    }

    @Override
    public final Object invoke(Object obj) {
        int i;
        InvalidSet invalidSet = (InvalidSet) obj;
        Intrinsics.checkNotNullParameter(invalidSet, "invalid");
        // The id is read and incremented in one locked step, so two snapshots never share an id.
        // If nextId is 7, this snapshot gets 7 and nextId becomes 8.
        synchronized (SnapshotKt.lock) {
            i = SnapshotKt.nextId;
            SnapshotKt.nextId = i + 1;
        }
        return new BaseSnapshot(i, invalidSet, this.readObserver, this.writeObserver);
    }
}

package runtime.snapshot;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

/**
 * Takes a snapshot through a factory (invalid set -> snapshot) and marks its id open, so snapshots
 * taken after it don't see its writes until it is disposed.
 */
public final class SnapshotCreator extends Lambda implements Function1 {
    public final Function1 factory;

    public SnapshotCreator(Function1 lVar) {
        super(1);
        this.factory = lVar;
    }

    @Override
    public final Object invoke(Object obj) {
        Intrinsics.checkNotNullParameter(obj, "invalid");
        Snapshot snapshot = (Snapshot) this.factory.invoke(obj);
        synchronized (SnapshotKt.lock) {
            SnapshotKt.open = SnapshotKt.open.set(snapshot.id);
        }
        return snapshot;
    }
}

/*
 * The global snapshot, which is the root of snapshot creation. Its constructor has no read
 * observer and uses a write observer merged from SnapshotKt.applyObservers under SnapshotKt.lock.
 * Nested snapshots are created through SnapshotKt.takeNewSnapshot. Read-only ones use
 * SnapshotObserverFactory and ones that take both observers use InvalidatingObserverFactory. Each
 * factory assigns the next snapshot id. The global snapshot moves forward only through advance(),
 * and it cannot be turned into a mutable snapshot.
 */
package runtime.snapshot;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.functions.Function1;

public final class GlobalSnapshot extends BaseSnapshot {
    public GlobalSnapshot(int i, InvalidSet invalidSet) {
        super(i, invalidSet, (Function1<Object, Unit>) null, observerOf());
    }

    // Merges the registered apply observers into one observer, or null when none are registered.
    private static Function1<Object, Unit> observerOf() {
        List list;
        Function1<Object, Unit> lVar;
        // The list is copied while the lock is held, so later registrations do not change the
        // observer built here.
        synchronized (SnapshotKt.lock) {
            List list2 = SnapshotKt.applyObservers;
            if (!list2.isEmpty()) {
                list = CollectionsKt.toList(list2);
            } else {
                list = null;
            }
            if (list == null) {
                lVar = null;
            } else {
                // A single observer is used directly without a wrapper. Two or more are wrapped so
                // each is called in order.
                lVar = list.size() == 1 ? (Function1<Object, Unit>) list.get(0) : null;
                if (lVar == null) {
                    lVar = new SnapshotListInvoker(list);
                }
            }
        }
        return lVar;
    }

    @Override
    public void advance() {
        // Advancing is delegated to SnapshotKt, which owns the global state.
        SnapshotKt.advanceGlobal();
    }

    @Override
    public void dispose() {
    }

    @Override
    public void enter(Snapshot snapshot) {
        Intrinsics.checkNotNullParameter(snapshot, "snapshot");
        SnapshotGuard.reject();
        throw null;
    }

    @Override
    public void exit(Snapshot snapshot) {
        Intrinsics.checkNotNullParameter(snapshot, "snapshot");
        SnapshotGuard.reject();
        throw null;
    }

    @Override
    public BaseSnapshot takeNestedSnapshot(Function1<Object, Unit> lVar, Function1<Object, Unit> lVar2) {
        // The factory receives the InvalidSet, takes a fresh id and builds a BaseSnapshot with
        // both observers.
        return (BaseSnapshot) SnapshotKt.takeNewSnapshot(new SnapshotCreator(new InvalidatingObserverFactory(lVar, lVar2)));
    }

    @Override
    public MutableSnapshot takeMutableSnapshot() {
        // This always throws, so callers must use the advance path instead.
        throw new IllegalStateException("Cannot apply the global snapshot directly. Call Snapshot.advanceGlobalSnapshot".toString());
    }

    @Override
    public Snapshot takeNewSnapshot(Function1<Object, Unit> lVar) {
        return SnapshotKt.takeNewSnapshot(new SnapshotCreator(new SnapshotObserverFactory(lVar)));
    }
}

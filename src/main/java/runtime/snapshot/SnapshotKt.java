package runtime.snapshot;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.List;

/**
 * The snapshots' shared state: the lock that guards it, the next id, the ids of open snapshots,
 * the apply observers and the global snapshot.
 */
public final class SnapshotKt {
    public static final Object lock = new Object();
    // Observers of applied changes; a global snapshot takes those registered when it is made.
    public static final List<Function1<Object, Unit>> applyObservers = new ArrayList<>();
    public static int nextId = 1;
    // Ids of snapshots taken and not yet disposed.
    public static InvalidSet open = InvalidSet.EMPTY;
    public static GlobalSnapshot global = new GlobalSnapshot(nextId++, open);

    private SnapshotKt() {
    }

    // Replaces the global snapshot by one with a new id, which sees all but the open snapshots.
    public static void advanceGlobal() {
        synchronized (lock) {
            int i = nextId;
            nextId = i + 1;
            global = new GlobalSnapshot(i, open);
        }
    }

    /**
     * Takes a snapshot through creator, which gets the open ids as its invalid set, then moves the
     * global snapshot past it.
     */
    public static Snapshot takeNewSnapshot(SnapshotCreator creator) {
        synchronized (lock) {
            Snapshot snapshot = (Snapshot) creator.invoke(open);
            advanceGlobal();
            return snapshot;
        }
    }
}

package runtime.snapshot;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

/**
 * A snapshot: its id and the ids of the snapshots whose writes it does not see.
 */
public abstract class Snapshot {
    public final int id;
    public final InvalidSet invalid;

    public Snapshot(int i, InvalidSet invalidSet) {
        this.id = i;
        this.invalid = invalidSet;
    }

    // Moves the snapshot on so that it sees what was written up to now.
    public abstract void advance();

    // Ends the snapshot: later snapshots no longer keep its writes out.
    public abstract void dispose();

    // A snapshot taken from this one starts (enter) or ends (exit).
    public abstract void enter(Snapshot snapshot);

    public abstract void exit(Snapshot snapshot);

    // A snapshot that sees what this one sees, with its own read and write observers.
    public abstract BaseSnapshot takeNestedSnapshot(Function1<Object, Unit> lVar, Function1<Object, Unit> lVar2);

    // A snapshot whose writes may be kept, with this one's observers.
    public abstract MutableSnapshot takeMutableSnapshot();

    // A read-only snapshot with the given read observer.
    public abstract Snapshot takeNewSnapshot(Function1<Object, Unit> lVar);
}

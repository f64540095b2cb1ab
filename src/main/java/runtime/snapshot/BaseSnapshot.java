package runtime.snapshot;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function1;

/**
 * A snapshot with a read observer (told of each state read in it) and a write observer (told of
 * each state written in it), either of which may be null. Snapshots taken from it share its id
 * and invalid set, and count as nested until they are disposed.
 */
public class BaseSnapshot extends Snapshot {
    public final Function1<Object, Unit> readObserver;
    public final Function1<Object, Unit> writeObserver;
    // The snapshot this one was taken from, or null when it was taken through SnapshotKt.
    public BaseSnapshot parent;
    // Snapshots taken from this one and not yet disposed.
    public int nested;

    public BaseSnapshot(int i, InvalidSet invalidSet, Function1<Object, Unit> lVar, Function1<Object, Unit> lVar2) {
        super(i, invalidSet);
        this.readObserver = lVar;
        this.writeObserver = lVar2;
    }

    // Only the global snapshot moves on (GlobalSnapshot.advance); this one keeps what it sees.
    @Override
    public void advance() {
    }

    @Override
    public void dispose() {
        if (this.parent != null) {
            this.parent.exit(this);
            return;
        }
        synchronized (SnapshotKt.lock) {
            SnapshotKt.open = SnapshotKt.open.clear(this.id);
        }
    }

    @Override
    public void enter(Snapshot snapshot) {
        Intrinsics.checkNotNullParameter(snapshot, "snapshot");
        this.nested++;
    }

    @Override
    public void exit(Snapshot snapshot) {
        Intrinsics.checkNotNullParameter(snapshot, "snapshot");
        this.nested--;
    }

    @Override
    public BaseSnapshot takeNestedSnapshot(Function1<Object, Unit> lVar, Function1<Object, Unit> lVar2) {
        return nest(new BaseSnapshot(this.id, this.invalid, lVar, lVar2));
    }

    @Override
    public MutableSnapshot takeMutableSnapshot() {
        return nest(new MutableSnapshot(this.id, this.invalid, this.readObserver, this.writeObserver));
    }

    @Override
    public Snapshot takeNewSnapshot(Function1<Object, Unit> lVar) {
        return nest(new ReadonlySnapshot(this.id, this.invalid, lVar));
    }

    // Makes snapshot a nested snapshot of this one.
    private <S extends BaseSnapshot> S nest(S snapshot) {
        snapshot.parent = this;
        enter(snapshot);
        return snapshot;
    }
}

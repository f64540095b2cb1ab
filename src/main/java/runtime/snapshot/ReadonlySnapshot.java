package runtime.snapshot;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

/**
 * A snapshot that is only read: it has a read observer and no write observer, and no mutable
 * snapshot can be taken from it.
 */
public class ReadonlySnapshot extends BaseSnapshot {
    public ReadonlySnapshot(int i, InvalidSet invalidSet, Function1<Object, Unit> lVar) {
        super(i, invalidSet, lVar, null);
    }

    @Override
    public MutableSnapshot takeMutableSnapshot() {
        throw new IllegalStateException("Cannot take a mutable snapshot of a read-only snapshot");
    }
}

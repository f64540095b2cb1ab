package runtime.snapshot;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

/**
 * A snapshot taken to be written in: its writes go to its write observer.
 */
public class MutableSnapshot extends BaseSnapshot {
    public MutableSnapshot(int i, InvalidSet invalidSet, Function1<Object, Unit> lVar, Function1<Object, Unit> lVar2) {
        super(i, invalidSet, lVar, lVar2);
    }
}

package runtime.snapshot;

import java.util.BitSet;

/**
 * The ids of snapshots whose writes a snapshot must not see. It is never changed in place: set and
 * clear return a new set.
 */
public final class InvalidSet {
    public static final InvalidSet EMPTY = new InvalidSet(new BitSet());

    private final BitSet ids;

    private InvalidSet(BitSet ids) {
        this.ids = ids;
    }

    // This set with id added.
    public InvalidSet set(int id) {
        BitSet copy = (BitSet) this.ids.clone();
        copy.set(id);
        return new InvalidSet(copy);
    }

    // This set without id.
    public InvalidSet clear(int id) {
        BitSet copy = (BitSet) this.ids.clone();
        copy.clear(id);
        return new InvalidSet(copy);
    }
}

package ranges;

import kotlin.ranges.IntProgression;

public final class IntRange extends IntProgression implements ClosedRange<Integer> {
    public static final Companion Companion = new Companion();
    /**
     * 1..0 has its start above its end, so it is empty.
     */
    public static final IntRange EMPTY = new IntRange(1, 0);

    /**
     * Any two empty ranges are equal whatever their bounds, e.g. 5..2 equals 1..0. hashCode
     * returns -1 for all of them to stay consistent.
     */
    @Override
    public final boolean equals(Object other) {
        if (other instanceof IntRange) {
            if (!this.isEmpty() || !((IntRange)other).isEmpty()) {
                if (this.getFirst() != ((IntRange)other).getFirst() || getLast() != ((IntRange)other).getLast()) {
                    return false;
                }
            }

            return true;
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        return this.isEmpty() ? -1 : getFirst() * 31 + getLast();
    }

    @Override
    public final boolean isEmpty() {
        return getFirst() > getLast();
    }

    public final Integer getEndInclusive() {
        return getLast();
    }

    public final Integer getStart() {
        return getFirst();
    }

    @Override
    public final String toString() {
        return getFirst() + ".." + getLast();
    }

    /**
     * Always steps by 1.
     */
    public IntRange(int start, int endInclusive) {
        super(start, endInclusive, 1);
    }

    public static final class Companion {
    }
}

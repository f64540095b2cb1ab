/*
 * Immutable pair of longs with value equality, printed as "first/second".
 */
package app.io;

public final class LongPair {
    public final long first;
    public final long second;

    @Override
    public final boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        if (this == other) {
            return true;
        }
        // The class is final, so this instanceof acts as an exact type check.
        if (!(other instanceof LongPair)) {
            return false;
        }
        LongPair that = (LongPair) other;
        return this.first == that.first && this.second == that.second;
    }

    @Override
    public final int hashCode() {
        // For example, (1, 2) hashes to 31*1 + 2 = 33; equal pairs always hash alike because the
        // hash uses the same two fields that equals compares.
        return 31 * Long.hashCode(this.first) + Long.hashCode(this.second);
    }

    @Override
    public final String toString() {
        return this.first + "/" + this.second;
    }

    public LongPair(long first, long second) {
        this.first = first;
        this.second = second;
    }
}

package ranges;

public final class LongRange extends LongProgression implements ClosedRange<Long> {
    static {
        new LongRange(1L, 0L);
    }

    @Override
    public final boolean equals(Object other) {
        // Empty ranges are equal to each other whatever their bounds.
        if (other instanceof LongRange) {
            if (!this.isEmpty() || !((LongRange)other).isEmpty()) {
                if (this.start != ((LongRange)other).start || this.endInclusive != ((LongRange)other).endInclusive) {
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
        // Folds each bound's high 32 bits into its low bits, as Long.hashCode does. Every empty
        // range hashes to -1 so hashing agrees with equals.
        return this.isEmpty() ? -1 : (int)(31 * (this.start ^ this.start >>> 32) + (this.endInclusive ^ this.endInclusive >>> 32));
    }

    public final boolean isEmpty() {
        return this.start > this.endInclusive;
    }

    @Override
    public final Long getStart() {
        return this.start;
    }

    @Override
    public final Long getEndInclusive() {
        return this.endInclusive;
    }

    @Override
    public final String toString() {
        return this.start + ".." + this.endInclusive;
    }

    public LongRange(long start, long endInclusive) {
        super(start, endInclusive);
    }
}

package ranges;

public final class FloatRange implements ComparableRange {
    public final float start;
    public final float endInclusive;

    /**
     * Yields 0.0..0.0, a non-empty range holding the single value 0.
     */
    public FloatRange() {
        this.start = 0.0F;
        this.endInclusive = 0.0F;
    }

    /**
     * NaN fails the <= test, so a range with either bound NaN counts as empty.
     */
    public final boolean isEmptyRange() {
        return !(this.start <= this.endInclusive);
    }

    @Override
    public final boolean equals(Object other) {
        // All empty ranges are equal to each other, which matches the shared -1 hash.
        return other instanceof FloatRange && (isEmptyRange() && ((FloatRange)other).isEmptyRange() || this.start == ((FloatRange)other).start && this.endInclusive == ((FloatRange)other).endInclusive);
    }

    @Override
    public final Comparable getStart() {
        return start;
    }

    @Override
    public final Comparable getEndInclusive() {
        return endInclusive;
    }

    @Override
    public final int hashCode() {
        return this.isEmptyRange() ? -1 : Float.valueOf(start).hashCode() * 31 + Float.valueOf(endInclusive).hashCode();
    }

    @Override
    public final String toString() {
        return this.start + ".." + this.endInclusive;
    }
}

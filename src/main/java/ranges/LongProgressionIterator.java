package ranges;

import kotlin.collections.LongIterator;

import java.util.NoSuchElementException;

/**
 * An iterator over a progression of values of type `Long`.
 * @property step the number by which the value is incremented on each step.
 */
public final class LongProgressionIterator extends LongIterator {
    public final long step;
    public final long end;
    public boolean hasRemaining;
    public long next;

    /**
     * A step of zero or less is treated as descending. With no values, next holds last and
     * hasRemaining is false.
     */
    public LongProgressionIterator(long first, long last, long step) {
        this.step = step;
        this.end = last;
        boolean hasValues = true;
        if (this.step > 0L) {
            if (first > last)
                hasValues = false;
        } else {
            if (first < last)
                hasValues = false;
        }

        this.hasRemaining = hasValues;
        this.next = this.hasRemaining ? first : last;
    }

    @Override
    public final long nextLong() {
        long value = this.next;
        // Stops on hitting end exactly instead of stepping past it, so nothing is added beyond
        // last. Last must be reachable from first in whole steps.
        if (value == this.end) {
            if (!this.hasRemaining) {
                // Reached only when called after the last value.
                throw new NoSuchElementException();
            }

            this.hasRemaining = false;
        } else {
            this.next = value + this.step;
        }

        return value;
    }

    @Override
    public final boolean hasNext() {
        return this.hasRemaining;
    }
}

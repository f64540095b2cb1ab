package ranges;

import kotlin.collections.IntIterator;

import java.util.NoSuchElementException;

/**
 * An iterator over a progression of values of type `Int`.
 * @property step the number by which the value is incremented on each step.
 */
public final class IntProgressionIterator extends IntIterator {
    public final int step;
    public final int end;
    public boolean hasRemaining;
    public int next;

    /**
     * A step of zero or less is treated as descending. With no values, next holds last and
     * hasRemaining is false.
     */
    public IntProgressionIterator(int first, int last, int step) {
        this.step = step;
        this.end = last;
        boolean hasValues = true;
        if (this.step > 0) {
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
    public final int nextInt() {
        int value = this.next;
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

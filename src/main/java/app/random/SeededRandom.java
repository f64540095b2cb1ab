/*
 * Small deterministic random generator. Each nextInt advances the stored seed and returns it
 * modulo the bound. pick and nextInRange build on nextInt, so the same seed always gives the same
 * sequence.
 */
package app.random;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.ranges.IntRange;

public final class SeededRandom implements Seedable {
    public long seed;

    @Override
    public final void setSeed(long s) {
        this.seed = s;
    }

    public final <T> T pick(List<? extends T> list) {
        return list.get(nextInt(list.size()));
    }

    // Park-Miller minimal standard generator, computed with Schrage's method.
    public final int nextInt(int bound) {
        // Only the low 32 bits of the long seed are used.
        int state = (int) this.seed;
        int high = state / 127773;
        // Splitting the state keeps the product within int range. Example: seed 1 gives 16807, and
        // nextInt(10) then returns 7.
        int next = state % 127773 * 16807 - high * 2836;
        if (next <= 0) {
            next += Integer.MAX_VALUE;
        }
        if (next == -1) {
            next = 2147483646;
        }
        this.seed = next;
        // A bound of 0 throws ArithmeticException.
        return next % bound;
    }

    public final int nextInRange(IntRange intRange) {
        int first = intRange.getFirst();
        // Example: range 3..5 gives nextInt(3) + 3, so one of 3, 4 or 5.
        return nextInt((intRange.getLast() - first) + 1) + first;
    }

    public SeededRandom(long j) {
        this.seed = j;
    }

    public /* synthetic */ SeededRandom(long j, int mask, DefaultConstructorMarker marker) {
        // The passed seed is ignored here and the clock is used instead.
        this.seed = System.nanoTime();
    }
}

/*
 * Draws a random int within an inclusive range that the supplier provides again on each call.
 */
package app.random;

import kotlin.jvm.functions.Function0;
import kotlin.ranges.IntRange;

public final class RangePicker implements Seedable {
    public Function0<IntRange> source;
    public final SeededRandom rng;

    @Override
    public final void setSeed(long s) {
        rng.seed = s;
    }

    public final int next() {
        // Both ends are included. SeededRandom.nextInRange adds the first value to the draw.
        return rng.nextInRange(source.invoke());
    }

    public RangePicker(Function0<IntRange> intRange) {
        source = intRange;
        rng = new SeededRandom(0L, 1, null);
    }
}

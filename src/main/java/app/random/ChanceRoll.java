/*
 * Random yes/no roll with the odds given by two weights.
 */
package app.random;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ChanceRoll implements Seedable {
    public final int hits;
    public final int misses;
    public final SeededRandom rng;

    @Override
    public final void setSeed(long seed) {
        rng.seed = seed;
    }

    public final boolean roll() {
        // Draws in [0, hits + misses). It returns true only when the draw falls in the misses
        // share. Example: hits 1, misses 3 gives true for 1, 2 and 3, a 3/4 chance.
        return rng.nextInt(hits + misses) >= hits;
    }

    public ChanceRoll(int hits, int misses) {
        this.hits = hits;
        this.misses = misses;
        this.rng = new SeededRandom(0L, 1, null);
    }

    public /* synthetic */ ChanceRoll(int hits, int misses, int mask, DefaultConstructorMarker marker) {
        // A set mask bit sets that weight to 1. With both bits set the odds are even.
        this((mask & 1) != 0 ? 1 : hits, (mask & 2) != 0 ? 1 : misses);
    }
}

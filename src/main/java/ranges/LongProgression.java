package ranges;

import java.util.Iterator;

import kotlin.jvm.internal.markers.KMappedMarker;

import kotlin.internal.ProgressionUtilKt;

/**
 * A progression of values of type `Long`.
 */
public class LongProgression implements Iterable<Long>, KMappedMarker {
    public final long start;
    public final long endInclusive;
    public final long step;

    /**
     * A reversed pair keeps its bounds and iterates nothing. The step is fixed at 1, and iterator
     * passes these three fields as they stand.
     */
    public LongProgression(long start, long endInclusive) {
        this.start = start;
        // last element reachable from start with a step of 1
        this.endInclusive = ProgressionUtilKt.getProgressionLastElement(start, endInclusive, 1L);
        this.step = 1L;
    }

    @Override
    public final Iterator iterator() {
        return (Iterator)(new LongProgressionIterator(this.start, this.endInclusive, step));
    }
}

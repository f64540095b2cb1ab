package ranges;

/**
 * A closed range of values of type `T`, bounded by [start] and [endInclusive].
 *
 * @param <T> the type of range bounding values.
 */
public interface ClosedRange<T extends Comparable<? super T>> {
    /**
     * The range lower bound.
     */
    T getStart();

    /**
     * The range upper bound, included in the range.
     */
    T getEndInclusive();
}

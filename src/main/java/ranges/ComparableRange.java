package ranges;

/**
 * A comparable range with closed bounds [start] and [endInclusive].
 *
 * @param <T> the type of range bounding values.
 */
public interface ComparableRange<T extends Comparable<? super T>> extends ClosedRange<T> {
}

package collections;

import markers.MappedMarker;

public interface PersistentSet<E> extends ImmutableSet<E>, MappedMarker {
    /**
     * plus and minus return a PersistentSet value instead of void.
     */
    PersistentSet<E> plus(E element);

    PersistentSet<E> minus(E element);
}

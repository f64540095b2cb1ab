/*
 * Set type whose plus and minus return a PersistentSet with one element added or removed.
 */
package collections;

import kotlin.jvm.internal.markers.KMappedMarker;

public interface PersistentSet<E> extends ImmutableSet<E>, KMappedMarker {
    PersistentSet<E> plus(E element);

    PersistentSet<E> minus(E element);
}

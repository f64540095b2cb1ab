/*
 * Read-only list contract in which each change method (add, remove, filter, replace, insert)
 * returns a PersistentList rather than changing the receiver.
 */
package collections;

import java.util.Collection;
import java.util.List;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.markers.KMappedMarker;
import kotlin.jvm.internal.markers.KMutableCollection;
import kotlin.jvm.internal.markers.KMutableList;

public interface PersistentList<E> extends ImmutableList<E>, KMappedMarker {
    PersistentListBuilder<E> builder();

    PersistentList<E> plus(E element);

    PersistentList<E> plusAll(Collection<? extends E> elements);

    PersistentList<E> minus(E element);

    PersistentList<E> minusAll(Collection<? extends E> elements);

    PersistentList<E> removeIf(Function1<? super E, Boolean> predicate);

    PersistentList<E> removeAt(int index);

    PersistentList<E> replace(int index, E element);

    PersistentList<E> insert(int index, E element);

    /**
     * The builder is itself a mutable List, and build() turns its contents back into a
     * PersistentList.
     */
    interface PersistentListBuilder<E> extends List<E>, KMutableCollection, KMutableList {
        PersistentList<E> build();
    }
}

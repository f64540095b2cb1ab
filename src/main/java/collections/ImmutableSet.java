/*
 * Read-only set type with the Kotlin mapped-collection marker and no members of its own.
 */
package collections;

import java.util.Set;

import kotlin.jvm.internal.markers.KMappedMarker;

public interface ImmutableSet<E> extends Set<E>, KMappedMarker {
}

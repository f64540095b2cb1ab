/*
 * Map type paired with a builder that is a mutable Map and converts back to a PersistentMap
 * through build().
 */
package collections;

import java.util.Map;

import kotlin.jvm.internal.markers.KMappedMarker;
import kotlin.jvm.internal.markers.KMutableMap;

public interface PersistentMap<K, V> extends Map, KMappedMarker {
    PersistentMapBuilder<K, V> builder();

    interface PersistentMapBuilder<K, V> extends Map<K, V>, KMutableMap {
        PersistentMap<K, V> build();
    }
}

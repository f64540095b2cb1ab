package collections;

import java.util.Map;

import markers.MappedMarker;
import markers.MutableMapMarker;

/**
 * Extends the raw Map type, so K and V are typed only on builder().
 */
public interface PersistentMap<K, V> extends Map, MappedMarker {
    PersistentMapBuilder<K, V> builder();

    interface PersistentMapBuilder<K, V> extends Map<K, V>, MutableMapMarker {
        PersistentMap<K, V> build();
    }
}

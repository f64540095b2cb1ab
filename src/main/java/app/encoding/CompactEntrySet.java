/*
 * Entry view of a CompactHashMap whose size and clear go straight to the map. When iterator() is
 * called, it picks either the delegate's entry iterator or an index walk over the map's slots.
 */
package app.encoding;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;

/**
 * The live entries of a CompactHashMap; setValue on an entry writes through to the map. Once the
 * map has converted it reads its delegate.
 */
public final class CompactEntrySet<K, V> extends AbstractSet<Map.Entry<K, V>> {
    public final CompactHashMap<K, V> map;

    public CompactEntrySet(CompactHashMap<K, V> map) {
        this.map = map;
    }

    @Override
    public Iterator<Map.Entry<K, V>> iterator() {
        Map<K, V> delegate = map.delegateOrNull();
        if (delegate != null) {
            return delegate.entrySet().iterator();
        }
        return new CompactKeySet.Itr<Map.Entry<K, V>>(map) {
            @Override
            Map.Entry<K, V> output(int index) {
                // Each call builds a new SimpleEntry holding the key and value as they are at that
                // moment, so a later map change is not seen by an entry already returned.
                return new AbstractMap.SimpleEntry<K, V>((K) CompactHashMap.keyAt(map, index), (V) CompactHashMap.valueAt(map, index)) {
                    @Override
                    public V setValue(V value) {
                        // Writes to the map first, then updates the entry's own copy, so that both
                        // hold the new value; the old value returned is the entry's copy.
                        CompactEntrySet.this.map.put(getKey(), value);
                        return super.setValue(value);
                    }
                };
            }
        };
    }

    @Override
    public int size() {
        return map.size();
    }

    @Override
    public void clear() {
        map.clear();
    }
}

/*
 * Value view of CompactHashMap; size and clear forward to the map. Iteration uses the delegate's
 * values when the map has one at iterator() time, else CompactKeySet.Itr reading each slot's
 * value.
 */
package app.encoding;

import java.util.AbstractCollection;
import java.util.Iterator;
import java.util.Map;

/**
 * The live values of a CompactHashMap; once the map has converted it reads its delegate.
 */
public final class CompactValues<V> extends AbstractCollection<V> {
    public final CompactHashMap<?, V> map;

    public CompactValues(CompactHashMap<?, V> map) {
        this.map = map;
    }

    @Override
    public Iterator<V> iterator() {
        Map<?, V> delegate = map.delegateOrNull();
        if (delegate != null) {
            return delegate.values().iterator();
        }
        return new CompactKeySet.Itr<V>(map) {
            @Override
            V output(int index) {
                // Each slot yields its value, so equal values come out once per entry.
                return (V) CompactHashMap.valueAt(map, index);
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

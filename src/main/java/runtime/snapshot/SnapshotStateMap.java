package runtime.snapshot;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * A map that counts the keys it adds and removes (modCount), so that its entries can tell a change
 * made elsewhere. Putting a new value under a key it has is not counted.
 */
public final class SnapshotStateMap extends AbstractMap<Object, Object> {
    public final LinkedHashMap<Object, Object> entries = new LinkedHashMap<>();
    public int modCount;

    public final int getModCount() {
        return this.modCount;
    }

    @Override
    public final Object put(Object key, Object value) {
        int size = this.entries.size();
        Object old = this.entries.put(key, value);
        if (this.entries.size() != size) {
            this.modCount++;
        }
        return old;
    }

    @Override
    public final Set<Map.Entry<Object, Object>> entrySet() {
        return new AbstractSet<Map.Entry<Object, Object>>() {
            @Override
            public Iterator<Map.Entry<Object, Object>> iterator() {
                return new SnapshotMapNode<>(SnapshotStateMap.this, SnapshotStateMap.this.entries.entrySet().iterator());
            }

            @Override
            public int size() {
                return SnapshotStateMap.this.entries.size();
            }
        };
    }
}

/*
 * A writable map entry taken from a SnapshotMapNode's current entry. Key and value are copied at
 * construction. setValue writes through to the backing SnapshotStateMap as long as the map has not
 * changed since the node recorded its expected modification count.
 */
package runtime.snapshot;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.markers.KMutableMap;

import java.util.ConcurrentModificationException;
import java.util.Map;

public final class SnapshotMapEntry implements Map.Entry<Object, Object>, KMutableMap.Entry {
    public final SnapshotMapNode<Object, Object> owner;
    public final Object key;
    public Object value;

    public SnapshotMapEntry(SnapshotMapNode<Object, Object> snapshotMapNode) {
        this.owner = snapshotMapNode;
        // The node's entry must be non-null when this entry is created; the null checks fail
        // otherwise.
        Object obj = snapshotMapNode.entry;
        Intrinsics.checkNotNull(obj);
        this.key = ((Map.Entry) obj).getKey();
        Object obj2 = snapshotMapNode.entry;
        Intrinsics.checkNotNull(obj2);
        this.value = ((Map.Entry) obj2).getValue();
    }

    @Override
    public final Object getKey() {
        return this.key;
    }

    @Override
    public final Object getValue() {
        return this.value;
    }

    @Override
    public final Object setValue(Object obj) {
        SnapshotMapNode<Object, Object> snapshotMapNode = this.owner;
        // A mismatch means the map changed outside this iteration, so a
        // ConcurrentModificationException is thrown instead of writing.
        if (snapshotMapNode.map.getModCount() == snapshotMapNode.expectedModCount) {
            Object value2 = this.value;
            SnapshotStateMap map = snapshotMapNode.map;
            map.put(this.key, obj);
            // The cached value is updated after the put so that getValue matches the map, and the
            // old cached value is returned.
            this.value = obj;
            return value2;
        }
        throw new ConcurrentModificationException();
    }
}

package runtime.snapshot;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.Map;

/**
 * A walk over a SnapshotStateMap's entries: entry is the map entry last reached, expectedModCount
 * the map's count this walk expects. Each step hands out a SnapshotMapEntry that writes through.
 */
public final class SnapshotMapNode<K, V> implements Iterator<Map.Entry<Object, Object>> {
    public final SnapshotStateMap map;
    public final Iterator<Map.Entry<K, V>> iterator;
    public Map.Entry<K, V> entry;
    public int expectedModCount;

    public SnapshotMapNode(SnapshotStateMap map, Iterator<Map.Entry<K, V>> iterator) {
        this.map = map;
        this.iterator = iterator;
        this.expectedModCount = map.getModCount();
    }

    @Override
    public boolean hasNext() {
        return this.iterator.hasNext();
    }

    @Override
    public Map.Entry<Object, Object> next() {
        checkForComodification();
        this.entry = this.iterator.next();
        return new SnapshotMapEntry((SnapshotMapNode) this);
    }

    // Removes the entry last reached; the walk goes on with the new count.
    @Override
    public void remove() {
        checkForComodification();
        this.iterator.remove();
        this.entry = null;
        this.expectedModCount = ++this.map.modCount;
    }

    private void checkForComodification() {
        if (this.map.getModCount() != this.expectedModCount) {
            throw new ConcurrentModificationException();
        }
    }
}

/*
 * Key view of CompactHashMap. Size, contains and clear forward to the map, and remove goes to the
 * delegate when there is one, else to the map's removeHelper. The nested Itr is the index walk
 * that CompactEntrySet and CompactValues also extend, each supplying output(index) to turn a slot
 * into a key, entry or value.
 */
package app.encoding;

import java.util.AbstractSet;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;

import javax.annotation.CheckForNull;

/**
 * The live key set of a CompactHashMap; once the map has converted it reads its delegate.
 */
public final class CompactKeySet<K> extends AbstractSet<K> {
    public final CompactHashMap<K, ?> map;

    public CompactKeySet(CompactHashMap<K, ?> map) {
        this.map = map;
    }

    @Override
    public Iterator<K> iterator() {
        Map<K, ?> delegate = map.delegateOrNull();
        if (delegate != null) {
            return delegate.keySet().iterator();
        }
        return new Itr<K>(map) {
            @Override
            K output(int index) {
                return (K) CompactHashMap.keyAt(map, index);
            }
        };
    }

    @Override
    public int size() {
        return map.size();
    }

    @Override
    public boolean contains(@CheckForNull Object obj) {
        return map.containsKey(obj);
    }

    @Override
    public boolean remove(@CheckForNull Object obj) {
        Map<K, ?> delegate = map.delegateOrNull();
        // removeHelper signals a miss with NOT_FOUND, so any other result means a key was removed.
        return delegate != null ? delegate.keySet().remove(obj) : map.removeHelper(obj) != CompactHashMap.NOT_FOUND;
    }

    @Override
    public void clear() {
        map.clear();
    }

    /**
     * Walks the entries by index, 0 to size - 1. Removing an entry moves the last one into its
     * slot, so that slot is visited next.
     */
    abstract static class Itr<T> implements Iterator<T> {
        final CompactHashMap<?, ?> map;
        /**
         * The map's modCount when the walk starts; next and remove throw when the map has changed
         * through any other path.
         */
        int expectedModCount;
        /**
         * Index of the next slot to output, or -1 when the walk is done.
         */
        int currentIndex;
        /**
         * The slot last returned by next; -1 after a remove, so a second remove without next fails
         * the checkState.
         */
        int indexToRemove = -1;

        Itr(CompactHashMap<?, ?> map) {
            this.map = map;
            this.expectedModCount = map.modCount;
            // An empty map starts finished, so hasNext is false at once.
            this.currentIndex = map.isEmpty() ? -1 : 0;
        }

        abstract T output(int index);

        @Override
        public boolean hasNext() {
            return currentIndex >= 0;
        }

        @Override
        public T next() {
            if (map.modCount != expectedModCount) {
                throw new ConcurrentModificationException();
            }
            if (!hasNext()) {
                throw new NoSuchElementException();
            }
            indexToRemove = currentIndex;
            T result = output(currentIndex);
            // With size 3, the walk sets -1 after returning index 2.
            currentIndex = currentIndex + 1 < map.size ? currentIndex + 1 : -1;
            return result;
        }

        @Override
        public void remove() {
            if (map.modCount != expectedModCount) {
                throw new ConcurrentModificationException();
            }
            Preconditions.checkState(indexToRemove >= 0, "no calls to next() since the last call to remove()");
            map.remove(CompactHashMap.keyAt(map, indexToRemove));
            // Resyncs after its own removal so that the next call does not throw.
            expectedModCount = map.modCount;
            // Removing slot 1 of 3 leaves size 2, so index 1 comes next; removing the last slot
            // ends the walk.
            currentIndex = indexToRemove < map.size ? indexToRemove : -1;
            indexToRemove = -1;
        }
    }
}

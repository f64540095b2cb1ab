/*
 * Map view of a multimap's key-to-collection map. Reads return collections wrapped by the
 * multimap, and removals keep the multimap's totalSize in step by subtracting the size of each
 * removed collection. Entry iteration and per-entry removal go through AsMapEntryIterator.
 * Equality, hashing, size and text come from the wrapped map.
 */
package app.encoding;

import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.annotation.CheckForNull;

public final class AsMapView extends ViewCachingMap {
    public final transient Map map;
    public final Multimap multimap;

    public AsMapView(Multimap multimap, Map map) {
        this.multimap = multimap;
        this.map = map;
    }

    /**
     * When the view wraps the multimap's whole backingMap, each collection is emptied, the map is
     * cleared and totalSize is set to 0 directly. Any other map is cleared entry by entry through
     * the iterator, so totalSize drops by each collection's size.
     */
    @Override
    public final void clear() {
        if (this.map == this.multimap.backingMap) {
            for (Collection collection : (Collection<Collection>) this.multimap.backingMap.values()) {
                collection.clear();
            }
            this.multimap.backingMap.clear();
            this.multimap.totalSize = 0;
            return;
        }
        AsMapEntryIterator asMapEntryIterator = new AsMapEntryIterator(this);
        while (asMapEntryIterator.hasNext()) {
            asMapEntryIterator.next();
            asMapEntryIterator.remove();
        }
    }

    /**
     * Keys that the wrapped map rejects with ClassCastException or NullPointerException count as
     * absent instead of failing the call.
     */
    @Override
    public final boolean containsKey(@CheckForNull Object obj) {
        Map map = this.map;
        Objects.requireNonNull(map);
        try {
            return map.containsKey(obj);
        } catch (ClassCastException | NullPointerException e) {
            return false;
        }
    }

    @Override
    public final boolean equals(@CheckForNull Object obj) {
        return this == obj || this.map.equals(obj);
    }

    @Override
    @CheckForNull
    public final Object get(@CheckForNull Object obj) {
        Map map = this.map;
        Objects.requireNonNull(map);
        Object value = null;
        try {
            value = map.get(obj);
        } catch (ClassCastException | NullPointerException e) {
            // Keys the map cannot handle are treated as absent.
        }
        // A present key returns the collection as wrapped by the multimap for that key, not the
        // raw stored collection.
        Collection collection = (Collection) value;
        if (collection == null) {
            return null;
        }
        return this.multimap.wrapCollection(obj, collection);
    }

    @Override
    public final Set createEntrySet() {
        return new AbstractSet() {
            @Override
            public Iterator iterator() {
                return new AsMapEntryIterator(AsMapView.this);
            }

            @Override
            public int size() {
                return map.size();
            }
        };
    }

    @Override
    public final int hashCode() {
        return this.map.hashCode();
    }

    @Override
    public final Set keySet() {
        return this.multimap.keySetView();
    }

    /**
     * Returns a new collection holding the removed values, then subtracts their count from the
     * multimap total and empties the stored collection. The caller keeps the values while the
     * collection the multimap held is left empty. A missing key returns null.
     */
    @Override
    @CheckForNull
    public final Object remove(@CheckForNull Object obj) {
        Collection collection = (Collection) this.map.remove(obj);
        if (collection == null) {
            return null;
        }
        // createCollection must return an ArrayList here, or the cast throws ClassCastException.
        Collection copy = this.multimap.createCollection();
        ((ArrayList) copy).addAll(collection);
        Multimap.reduceTotalSize(this.multimap, collection.size());
        collection.clear();
        return copy;
    }

    @Override
    public final int size() {
        return this.map.size();
    }

    @Override
    public final String toString() {
        return this.map.toString();
    }
}

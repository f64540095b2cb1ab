/*
 * Iterates the map of an AsMapView and yields immutable entries whose values are collections
 * wrapped by the owner's multimap. It keeps the raw collection of the last entry returned so that
 * remove can empty it.
 */
package app.encoding;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import javax.annotation.CheckForNull;

public final class AsMapEntryIterator implements Iterator {
    public final Iterator<Map.Entry> entryIterator;
    @CheckForNull
    public Collection currentCollection;
    public final AsMapView owner;

    public AsMapEntryIterator(AsMapView asMapView) {
        owner = asMapView;
        entryIterator = asMapView.map.entrySet().iterator();
    }

    @Override
    public final boolean hasNext() {
        return entryIterator.hasNext();
    }

    @Override
    public final Object next() {
        Map.Entry entry = entryIterator.next();
        currentCollection = (Collection) entry.getValue();
        AsMapView asMapView = owner;
        Object key = entry.getKey();
        Collection collection = asMapView.multimap.wrapCollection(key, (Collection) entry.getValue());
        return new AbstractMap.SimpleImmutableEntry<>(key, collection);
    }

    /**
     * Removal needs a preceding next(). It drops the entry from the map, subtracts the
     * collection's size from the multimap total and empties the collection. It then nulls
     * currentCollection, so a second remove fails the state check.
     */
    @Override
    public final void remove() {
        Preconditions.checkState(currentCollection != null, "no calls to next() since the last call to remove()");
        entryIterator.remove();
        Collection collection = currentCollection;
        Multimap.reduceTotalSize(owner.multimap, collection.size());
        collection.clear();
        currentCollection = null;
    }
}

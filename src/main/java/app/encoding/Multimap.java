package app.encoding;

import java.util.AbstractCollection;
import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * A multimap kept as a map from each key to an ArrayList of its values, with the count of all
 * values beside it. The key set and the collections it hands out are views whose edits keep that
 * count in step.
 */
public class Multimap {
    public final Map backingMap;
    public int totalSize;

    public Multimap(Map backingMap) {
        this.backingMap = backingMap;
    }

    public static void reduceTotalSize(Multimap multimap, int count) {
        multimap.totalSize -= count;
    }

    public Collection createCollection() {
        return new ArrayList();
    }

    /**
     * Removing a key through this set removes all its values.
     */
    public Set keySetView() {
        return new AbstractSet() {
            @Override
            public Iterator iterator() {
                final Iterator<Map.Entry> entryIterator = backingMap.entrySet().iterator();
                return new Iterator() {
                    Collection currentCollection;

                    @Override
                    public boolean hasNext() {
                        return entryIterator.hasNext();
                    }

                    @Override
                    public Object next() {
                        Map.Entry entry = entryIterator.next();
                        currentCollection = (Collection) entry.getValue();
                        return entry.getKey();
                    }

                    @Override
                    public void remove() {
                        Preconditions.checkState(currentCollection != null, "no calls to next() since the last call to remove()");
                        entryIterator.remove();
                        reduceTotalSize(Multimap.this, currentCollection.size());
                        currentCollection.clear();
                        currentCollection = null;
                    }
                };
            }

            @Override
            public int size() {
                return backingMap.size();
            }
        };
    }

    /**
     * The values of key as a live collection: adding and removing through it counts in totalSize.
     */
    public Collection wrapCollection(Object key, final Collection collection) {
        return new AbstractCollection() {
            @Override
            public Iterator iterator() {
                final Iterator iterator = collection.iterator();
                return new Iterator() {
                    @Override
                    public boolean hasNext() {
                        return iterator.hasNext();
                    }

                    @Override
                    public Object next() {
                        return iterator.next();
                    }

                    @Override
                    public void remove() {
                        iterator.remove();
                        totalSize--;
                    }
                };
            }

            @Override
            public int size() {
                return collection.size();
            }

            @Override
            public boolean add(Object value) {
                if (!collection.add(value)) {
                    return false;
                }
                totalSize++;
                return true;
            }
        };
    }
}

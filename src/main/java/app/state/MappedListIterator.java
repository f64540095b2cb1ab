/*
 * Walks a MappedReadOnlyList by index without copying it: next reads then advances, previous steps
 * back then reads, so alternating calls return the same element; add, remove and set throw
 * UnsupportedOperationException.
 */
package app.state;

import java.util.ListIterator;

import kotlin.jvm.internal.markers.KMappedMarker;

public final class MappedListIterator implements ListIterator, KMappedMarker {
    /**
     * Index of the element next() returns; starts at 0 and is set directly by listIterator(int)
     * without a range check.
     */
    public int index;
    public final MappedReadOnlyList list;

    public MappedListIterator(MappedReadOnlyList list) {
        this.list = list;
    }

    @Override
    public void add(Object obj) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public boolean hasNext() {
        // Reads size on each call, so the walk follows the list's current size.
        return this.list.size() > this.index;
    }

    @Override
    public boolean hasPrevious() {
        return this.index > 0;
    }

    @Override
    public Object next() {
        MappedReadOnlyList mappedReadOnlyList = this.list;
        int i = this.index;
        this.index = i + 1;
        return mappedReadOnlyList.get(i);
    }

    @Override
    public int nextIndex() {
        return this.index;
    }

    @Override
    public Object previous() {
        MappedReadOnlyList mappedReadOnlyList = this.list;
        int i = this.index - 1;
        this.index = i;
        return mappedReadOnlyList.get(i);
    }

    @Override
    public int previousIndex() {
        return this.index - 1;
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public void set(Object obj) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}

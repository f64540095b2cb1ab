/*
 * A ListIterator over a SnapshotList that fails fast on outside changes. index holds the position
 * of the last element returned, so it starts one before the requested start. Every read or write
 * first compares the list's modCount with expectedModCount. Operations that change the list
 * through this iterator store the new modCount, so they do not trip the check.
 */
package runtime.snapshot;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.markers.KMutableListIterator;

import java.util.ConcurrentModificationException;
import java.util.ListIterator;

public final class SnapshotStateListIterator<T> implements ListIterator<T>, KMutableListIterator {
    public int expectedModCount;
    /**
     * Cursor rule: next() returns index + 1, previous() returns index. For a list [a, b, c]
     * started at 1, index is 0; next() gives b and index becomes 1, then previous() gives b again
     * and index returns to 0.
     */
    public int index;
    public final SnapshotList<T> list;

    public SnapshotStateListIterator(SnapshotList<T> list2, int i) {
        Intrinsics.checkNotNullParameter(list2, "list");
        this.list = list2;
        // Starting at 0 gives index -1, so hasPrevious() is false and next() returns element 0.
        this.index = i - 1;
        this.expectedModCount = list2.getModCount();
    }

    public final void checkForComodification() {
        int i = this.expectedModCount;
        SnapshotList<T> snapshotList = this.list;
        if (snapshotList.getModCount() != i) {
            throw new ConcurrentModificationException();
        }
    }

    @Override
    public final void add(T obj) {
        checkForComodification();
        // The element goes right after the cursor, and the cursor moves past it, so the following
        // next() is not affected by the insert.
        this.list.add(this.index + 1, obj);
        this.index++;
        this.expectedModCount = this.list.getModCount();
    }

    @Override
    public final boolean hasNext() {
        if (this.index < this.list.size() - 1) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean hasPrevious() {
        if (this.index >= 0) {
            return true;
        }
        return false;
    }

    @Override
    public final T next() {
        checkForComodification();
        int i = this.index + 1;
        // Reading past the end fails the index check before any state changes.
        IndexChecks.checkIndex(i, this.list.size());
        T obj = this.list.get(i);
        this.index = i;
        return obj;
    }

    @Override
    public final int nextIndex() {
        return this.index + 1;
    }

    @Override
    public final T previous() {
        checkForComodification();
        IndexChecks.checkIndex(this.index, this.list.size());
        T obj = this.list.get(this.index);
        this.index--;
        return obj;
    }

    @Override
    public final int previousIndex() {
        return this.index;
    }

    @Override
    public final void remove() {
        checkForComodification();
        // This removes the element at index, the one most recently returned by next(). Stepping
        // back keeps the following next() on the element that moved into its place.
        this.list.remove(this.index);
        this.index--;
        this.expectedModCount = this.list.getModCount();
    }

    @Override
    public final void set(T obj) {
        checkForComodification();
        // This replaces the element at index without moving the cursor.
        this.list.set(this.index, obj);
        this.expectedModCount = this.list.getModCount();
    }
}

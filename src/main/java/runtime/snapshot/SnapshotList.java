/*
 * Forwards every read and write to a private ArrayList. Only add and remove at an index bump the
 * inherited modCount, so set leaves it unchanged. Each list iterator is a
 * SnapshotStateListIterator over this list.
 */
package runtime.snapshot;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.ListIterator;
import java.util.RandomAccess;

/**
 * A list that counts its adds and removes (modCount), so that its iterators can tell a change made
 * elsewhere.
 */
public final class SnapshotList<T> extends AbstractList<T> implements RandomAccess {
    private final ArrayList<T> items = new ArrayList<>();

    /**
     * Exposes the protected count so an iterator can compare it with the one it expects.
     */
    public final int getModCount() {
        return this.modCount;
    }

    @Override
    public final int size() {
        return this.items.size();
    }

    @Override
    public final T get(int i) {
        return this.items.get(i);
    }

    @Override
    public final T set(int i, T obj) {
        return this.items.set(i, obj);
    }

    @Override
    public final void add(int i, T obj) {
        this.items.add(i, obj);
        this.modCount++;
    }

    @Override
    public final T remove(int i) {
        T obj = this.items.remove(i);
        this.modCount++;
        return obj;
    }

    @Override
    public final ListIterator<T> listIterator(int i) {
        // listIterator() also lands here, since AbstractList's no-argument form passes 0.
        return new SnapshotStateListIterator<>(this, i);
    }
}

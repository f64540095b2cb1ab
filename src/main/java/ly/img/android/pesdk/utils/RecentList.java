/*
 * Lock-guarded ordered list where touching an element moves it to the end, so iteration runs from
 * least to most recently touched. All access uses one fair lock. iterator takes the lock, and the
 * single shared cursor releases it only when hasNext returns false, so a loop that breaks early
 * leaves it held.
 */
package ly.img.android.pesdk.utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.locks.ReentrantLock;

public class RecentList<E> implements Iterable<E> {

    public RecentList() {
    }

    public final void touch(E e) {
        lock.lock();
        // Removing first keeps each element at most once, e.g. touching b in [a,b,c] gives
        // [a,c,b].
        items.remove(e);
        items.add(e);
        lock.unlock();
    }

    public final void remove(E e) {
        lock.lock();
        items.remove(e);
        lock.unlock();
    }

    // The lock stays held until the returned iterator reports that no element is left
    @Override
    public final Iterator<E> iterator() {
        lock.lock();
        cursor.index = 0;
        return cursor;
    }

    public final ReentrantLock lock = new ReentrantLock(true);


    /**
     * One cursor per list, reset on each iterator call, so nested iteration on the same thread
     * shares its index.
     */
    public final LockedIterator cursor = new LockedIterator();

    public final ArrayList<E> items = new ArrayList<>();

    public final class LockedIterator implements Iterator<E> {

        @Override
        public final boolean hasNext() {
            if (RecentList.this.items.size() <= index) {
                RecentList.this.lock.unlock();
                return false;
            }
            return true;
        }

        @Override
        public final E next() {
            int size = index;
            index++;
            return RecentList.this.items.get(size);
        }

        public int index = 0;

    }
}

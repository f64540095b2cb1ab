package ly.img.android.pesdk.utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * A set of callbacks to call in the order they were added. One added with addWeak is dropped once
 * nothing else holds it; one added with addCallback stays until it is removed. Iterating works
 * on a snapshot, so callbacks may add or remove callbacks while they are called.
 */
public class WeakCallSet<T> implements Iterable<T> {
    private final ArrayList<WeakReference<T>> weakCallbacks = new ArrayList<>();
    private final ArrayList<T> strongCallbacks = new ArrayList<>();
    private final ArrayList<Object> order = new ArrayList<>();

    public WeakCallSet() {
    }

    public synchronized void addWeak(T callback) {
        if (!contains(callback)) {
            WeakReference<T> reference = new WeakReference<>(callback);
            weakCallbacks.add(reference);
            order.add(reference);
        }
    }

    public synchronized void addCallback(T callback) {
        if (!contains(callback)) {
            strongCallbacks.add(callback);
            order.add(callback);
        }
    }

    public synchronized boolean contains(T callback) {
        for (T item : snapshot()) {
            if (item == callback) {
                return true;
            }
        }
        return false;
    }

    public synchronized void remove(T callback) {
        strongCallbacks.remove(callback);
        Iterator<Object> iterator = order.iterator();
        while (iterator.hasNext()) {
            Object entry = iterator.next();
            if (entry == callback || (entry instanceof WeakReference && ((WeakReference<?>) entry).get() == callback)) {
                iterator.remove();
                weakCallbacks.remove(entry);
            }
        }
    }

    public synchronized void clear() {
        weakCallbacks.clear();
        strongCallbacks.clear();
        order.clear();
    }

    /** The live callbacks in order; weak entries whose callback is gone are dropped here. */
    @SuppressWarnings("unchecked")
    private synchronized ArrayList<T> snapshot() {
        ArrayList<T> live = new ArrayList<>(order.size());
        Iterator<Object> iterator = order.iterator();
        while (iterator.hasNext()) {
            Object entry = iterator.next();
            if (entry instanceof WeakReference && weakCallbacks.contains(entry)) {
                T callback = ((WeakReference<T>) entry).get();
                if (callback == null) {
                    iterator.remove();
                    weakCallbacks.remove(entry);
                } else {
                    live.add(callback);
                }
            } else {
                live.add((T) entry);
            }
        }
        return live;
    }

    @Override
    public Iterator<T> iterator() {
        return snapshot().iterator();
    }
}

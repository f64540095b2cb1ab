package pool;

import java.util.ArrayDeque;

import app.transform.PoolEntry;
import app.transform.Poolable;
import app.transform.Resettable;

import kotlin.jvm.functions.Function0;

/**
 * Keeps up to maxSize recycled objects for reuse; factory makes a new one when none is kept.
 * An obtained Resettable is reset, so it comes out as new.
 */
public class ObjectPool<T> {
    private final int maxSize;
    private final Function0<? extends T> factory;
    private final ArrayDeque<T> free = new ArrayDeque<>();

    public ObjectPool(int maxSize, Function0<? extends T> factory) {
        this.maxSize = maxSize;
        this.factory = factory;
    }

    public T obtain() {
        T item;
        synchronized (free) {
            item = free.pollLast();
        }
        if (item == null) {
            item = factory.invoke();
        }
        if (item instanceof Resettable) {
            ((Resettable) item).reset();
        }
        return item;
    }

    /** Obtains an object and appends it to the entry, which then recycles it with itself. */
    public T obtainFor(PoolEntry entry) {
        T item = obtain();
        if (item instanceof Poolable) {
            entry.append((Poolable) item);
        }
        return item;
    }

    /** Takes the object back; past maxSize kept objects it is left to the garbage collector. */
    public void recycle(T item) {
        if (item instanceof Poolable) {
            ((Poolable) item).clearState();
        }
        synchronized (free) {
            if (free.size() < maxSize) {
                free.addLast(item);
            }
        }
    }
}

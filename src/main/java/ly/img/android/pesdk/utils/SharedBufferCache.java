package ly.img.android.pesdk.utils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Keeps one buffer (an array, a pixel buffer, a capture) to reuse between calls. A user checks
 * value: when it fits, it marks entry.inUse and takes it; otherwise it hands the old value to
 * onRelease and stores a new one. release() gives the kept value to onRelease and forgets it.
 */
public class SharedBufferCache<T> {
    public T value;
    public final Function1<? super T, Unit> onRelease;
    public final Entry<T> entry = new Entry<>(this);

    public SharedBufferCache(Function1<? super T, Unit> onRelease) {
        this.onRelease = onRelease;
    }

    /** A cache whose values (plain arrays) are simply let go when they are dropped. */
    public SharedBufferCache() {
        this(value -> Unit.INSTANCE);
    }

    public synchronized void release() {
        T old = value;
        value = null;
        entry.inUse = false;
        if (old != null) {
            onRelease.invoke(old);
        }
    }

    /** The cache as seen by the one use at hand. */
    public static final class Entry<T> {
        public final SharedBufferCache<T> cache;
        /** Whether the kept value is taken as it is for this use. */
        public boolean inUse;

        Entry(SharedBufferCache<T> cache) {
            this.cache = cache;
        }
    }
}

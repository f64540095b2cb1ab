package ly.img.android.pesdk.utils;

import java.util.concurrent.locks.ReentrantLock;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * A lazy value that can be dropped and made again: getValue() creates it on first use, and again
 * after reset() or when isInvalid says the current one is outdated. reset() hands the dropped
 * value to destroy.
 */
public final class ResettableLazy<T> implements Lazy<T> {
    public final ReentrantLock lock = new ReentrantLock();

    private final Function1<? super T, Boolean> isInvalid;
    private final Function1<? super T, Unit> destroy;
    private final Function0<? extends T> initializer;
    private T current;
    private boolean created;

    public ResettableLazy(Function1<? super T, Boolean> isInvalid, Function1<? super T, Unit> destroy, Function0<? extends T> initializer) {
        this.isInvalid = isInvalid;
        this.destroy = destroy;
        this.initializer = initializer;
    }

    /** Kotlin's default-argument form: bit 1 of mask drops isInvalid, bit 2 drops destroy. */
    public ResettableLazy(Function1<? super T, Boolean> isInvalid, Function1<? super T, Unit> destroy, Function0<? extends T> initializer, int mask) {
        this((mask & 1) != 0 ? null : isInvalid, (mask & 2) != 0 ? null : destroy, initializer);
    }

    public ResettableLazy(Function1<? super T, Boolean> isInvalid, Function0<? extends T> initializer) {
        this(isInvalid, null, initializer);
    }

    public ResettableLazy(Function0<? extends T> initializer) {
        this(null, null, initializer);
    }

    @Override
    public T getValue() {
        lock.lock();
        try {
            if (created && isInvalid != null && isInvalid.invoke(current)) {
                reset();
            }
            if (!created) {
                current = initializer.invoke();
                created = true;
            }
            return current;
        } finally {
            lock.unlock();
        }
    }

    @Override
    public boolean isInitialized() {
        return created;
    }

    /** The value when it has been created, else null; never creates it. */
    public T getValueIfCreated() {
        lock.lock();
        try {
            return created ? current : null;
        } finally {
            lock.unlock();
        }
    }

    /** Drops the value, handing it to destroy; the next getValue() creates a new one. */
    public void reset() {
        reset(destroy);
    }

    /** Drops the value, handing it to the given action instead of destroy. */
    public void reset(Function1<? super T, Unit> destroyAction) {
        lock.lock();
        try {
            if (created) {
                T dropped = current;
                current = null;
                created = false;
                if (destroyAction != null) {
                    destroyAction.invoke(dropped);
                }
            }
        } finally {
            lock.unlock();
        }
    }
}

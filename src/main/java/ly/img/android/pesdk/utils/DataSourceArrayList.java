package ly.img.android.pesdk.utils;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * An ArrayList that tells its callbacks about every change: inserts after they happen, removals
 * both before (the items are still readable) and after. A thread-safe list makes every change and
 * its callbacks under the list's monitor.
 */
public class DataSourceArrayList<T> extends ArrayList<T> implements DataSourceListInterface, Parcelable {

    public static final Parcelable.Creator<DataSourceArrayList<?>> CREATOR = new Parcelable.Creator<DataSourceArrayList<?>>() {
        @Override
        public DataSourceArrayList<?> createFromParcel(Parcel source) {
            return new DataSourceArrayList<>(source);
        }

        @Override
        public DataSourceArrayList<?>[] newArray(int size) {
            return new DataSourceArrayList[size];
        }
    };

    /** Reads a list written by writeToParcel, its items loaded with the given class loader. */
    public static <T> DataSourceArrayList<T> createFromParcel(Parcel parcel, ClassLoader classLoader) {
        DataSourceArrayList<T> list = new DataSourceArrayList<>();
        parcel.readList(list, classLoader);
        return list;
    }

    public final boolean threadSafe;

    private final CopyOnWriteArrayList<Callback> callbacks = new CopyOnWriteArrayList<>();

    public DataSourceArrayList(boolean threadSafe) {
        this.threadSafe = threadSafe;
    }

    public DataSourceArrayList() {
        this(false);
    }

    /** Kotlin's default-argument constructor: bit 1 of mask takes the default for threadSafe. */
    public DataSourceArrayList(boolean threadSafe, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) == 0 && threadSafe);
    }

    public DataSourceArrayList(int initialCapacity) {
        super(initialCapacity);
        this.threadSafe = false;
    }

    public DataSourceArrayList(Collection<? extends T> elements) {
        super(elements);
        this.threadSafe = false;
    }

    /** Kotlin's default-argument form of (elements, threadSafe); bit 2 of mask takes the default for threadSafe. */
    public DataSourceArrayList(Collection<? extends T> elements, boolean threadSafe, int mask, DefaultConstructorMarker marker) {
        super(elements);
        this.threadSafe = (mask & 2) == 0 && threadSafe;
    }

    public DataSourceArrayList(Parcel parcel) {
        this(parcel.readByte() != 0);
        ArrayList<T> items = new ArrayList<>();
        parcel.readList(items, getClass().getClassLoader());
        // ArrayList's own addAll: a subclass is not set up yet while this constructor runs.
        super.addAll(items);
        link();
    }

    @Override
    public void A(Callback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    @Override
    public void f(Callback callback) {
        callbacks.remove(callback);
    }

    private Object lock() {
        return threadSafe ? this : new Object();
    }

    /** Replaces the whole content with the list; the callbacks hear of it as one invalidation. */
    public void N(List<? extends T> list) {
        synchronized (lock()) {
            super.clear();
            super.addAll(list);
            link();
            for (Callback callback : callbacks) {
                callback.q(this);
            }
        }
    }

    @Override
    public boolean add(T element) {
        synchronized (lock()) {
            boolean added = super.add(element);
            link();
            int index = size() - 1;
            for (Callback callback : callbacks) {
                callback.K(this, index);
            }
            return added;
        }
    }

    @Override
    public void add(int index, T element) {
        synchronized (lock()) {
            super.add(index, element);
            link();
            for (Callback callback : callbacks) {
                callback.K(this, index);
            }
        }
    }

    @Override
    public boolean addAll(Collection<? extends T> elements) {
        synchronized (lock()) {
            int start = size();
            boolean added = super.addAll(elements);
            link();
            for (Callback callback : callbacks) {
                callback.M(this, start, size());
            }
            return added;
        }
    }

    @Override
    public boolean addAll(int index, Collection<? extends T> elements) {
        synchronized (lock()) {
            boolean added = super.addAll(index, elements);
            link();
            for (Callback callback : callbacks) {
                callback.M(this, index, index + elements.size());
            }
            return added;
        }
    }

    @Override
    public T set(int index, T element) {
        synchronized (lock()) {
            T previous = super.set(index, element);
            link();
            for (Callback callback : callbacks) {
                callback.o(this, index);
            }
            return previous;
        }
    }

    @Override
    public T remove(int index) {
        synchronized (lock()) {
            for (Callback callback : callbacks) {
                callback.j(this, index);
            }
            T removed = super.remove(index);
            if (removed instanceof Item item) {
                item.setPreviousPart(null);
                item.setNextPart(null);
            }
            link();
            for (Callback callback : callbacks) {
                callback.w(this, index);
            }
            return removed;
        }
    }

    @Override
    public boolean remove(Object element) {
        synchronized (lock()) {
            int index = indexOf(element);
            if (index < 0) {
                return false;
            }
            remove(index);
            return true;
        }
    }

    @Override
    public boolean removeAll(Collection<?> elements) {
        synchronized (lock()) {
            boolean removed = false;
            for (int index = size() - 1; index >= 0; index--) {
                if (elements.contains(get(index))) {
                    remove(index);
                    removed = true;
                }
            }
            return removed;
        }
    }

    @Override
    public void removeRange(int fromIndex, int toIndex) {
        synchronized (lock()) {
            if (fromIndex >= toIndex) {
                return;
            }
            for (Callback callback : callbacks) {
                callback.L(this, fromIndex, toIndex - 1);
            }
            super.removeRange(fromIndex, toIndex);
            link();
            for (Callback callback : callbacks) {
                callback.x(this, fromIndex, toIndex);
            }
        }
    }

    @Override
    public void clear() {
        synchronized (lock()) {
            removeRange(0, size());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (threadSafe ? 1 : 0));
        dest.writeList(this);
    }

    /** Tells each Item its neighbours in the list after a change. */
    private void link() {
        for (int index = 0; index < size(); index++) {
            if (get(index) instanceof Item item) {
                item.setPreviousPart(index > 0 ? get(index - 1) : null);
                item.setNextPart(index + 1 < size() ? get(index + 1) : null);
            }
        }
    }

    /** A type whose instances are kept in a DataSourceArrayList, which tells each its neighbours. */
    public interface Item {
        /** The item before this one, null for the first. */
        void setPreviousPart(Object previous);

        /** The item after this one, null for the last. */
        void setNextPart(Object next);
    }

    /**
     * Hears of the changes of a DataSourceArrayList. Indices are those of the list at call time;
     * an end index is exclusive except in L.
     */
    public interface Callback {
        /** The whole content was replaced. */
        void q(List<?> data);

        /** The item at index was added. */
        void K(List<?> data, int index);

        /** The items from start to end (exclusive) were added. */
        void M(List<?> data, int start, int end);

        /** The item at index was replaced. */
        void o(List<?> data, int index);

        /** The item at index is about to be removed. */
        void j(List<?> data, int index);

        /** The item at index was removed. */
        void w(List<?> data, int index);

        /** The items from start to end (inclusive) are about to be removed. */
        void L(List<?> data, int start, int end);

        /** The items from start to end (exclusive) were removed. */
        void x(List<?> data, int start, int end);
    }
}

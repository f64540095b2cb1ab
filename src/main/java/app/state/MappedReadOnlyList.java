/*
 * Presents a source list as a read-only list of wrappers, mapping each raw item on first access
 * and appending offset extra items after it. get maps source indices through mapper and keeps the
 * result in a weak cache keyed by the raw item, so equal raw items share one wrapper until the key
 * is collected. Higher indices read the extra items made by generator at construction. Searches,
 * iteration and subList all go through get, and the mutating methods it overrides throw
 * UnsupportedOperationException.
 */
package app.state;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.WeakHashMap;
import java.util.function.UnaryOperator;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.markers.KMappedMarker;

import ly.img.android.pesdk.utils.DataSourceArrayList;
import ly.img.android.pesdk.utils.DataSourceListInterface;

import kotlin.jvm.internal.CollectionToArray;
import kotlin.ranges.RangesKt;

public final class MappedReadOnlyList<RawType, WrapperType> implements List<WrapperType>, DataSourceListInterface, KMappedMarker {
    /**
     * WeakHashMap drops an entry once its raw key is no longer strongly reachable, so wrappers are
     * rebuilt rather than held forever; keys match by equals and hashCode.
     */
    public final WeakHashMap<RawType, WrapperType> cache;
    public final ArrayList<WrapperType> extraItems;
    /**
     * Called at most once per cached raw key; a null result is never cached, so it is mapped again
     * on the next get.
     */
    public final Function1<RawType, WrapperType> mapper;
    /**
     * Number of extra items after the source; size adds it to the source size.
     */
    public final int offset;
    public final List<RawType> source;

    public MappedReadOnlyList(List<RawType> list, Function1<Integer, WrapperType> generator, int offset, Function1<RawType, WrapperType> wrap) {
        ArrayList<WrapperType> arrayList;
        this.source = list;
        this.offset = offset;
        this.mapper = wrap;
        this.cache = new WeakHashMap<>();
        // The extra items that follow the source items are built up front from their index.
        if (generator == null) {
            arrayList = null;
        } else {
            ArrayList<WrapperType> list2 = new ArrayList<>(offset);
            int i = 0;
            // generator receives 0 to offset - 1 in order, so extra item k comes from
            // generator(k).
            while (i < offset) {
                list2.add(generator.invoke(Integer.valueOf(i)));
                i++;
            }
            arrayList = list2;
        }
        this.extraItems = arrayList == null ? new ArrayList<>() : arrayList;
    }

    @Override
    public void add(int i, WrapperType obj) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public int size() {
        return this.source.size() + this.offset;
    }

    @Override
    public WrapperType get(int i) {
        WrapperType wrapperType;
        // Indices 0 to source size - 1 map source items; every other index, negative ones
        // included, goes to extraItems.
        if (i >= 0 && i <= this.source.size() - 1) {
            RawType rawType = this.source.get(i);
            WrapperType wrapperType2 = this.cache.get(rawType);
            if (wrapperType2 == null) {
                wrapperType2 = this.mapper.invoke(rawType);
                this.cache.put(rawType, wrapperType2);
            }
            wrapperType = wrapperType2;
        } else {
            // E.g. with 3 source items, index 4 reads extraItems.get(1); a negative index gives a
            // negative position there and the ArrayList throws.
            wrapperType = this.extraItems.get(i - this.source.size());
        }
        return wrapperType;
    }

    @Override
    public final void A(DataSourceArrayList.Callback callback) {
        List<RawType> list = this.source;
        if (list instanceof DataSourceListInterface) {
            ((DataSourceListInterface) list).A(callback);
        }
    }

    @Override
    public boolean isEmpty() {
        return size() < 1;
    }

    @Override
    public void clear() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public boolean add(WrapperType obj) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public boolean addAll(int i, Collection<? extends WrapperType> collection) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public boolean addAll(Collection<? extends WrapperType> collection) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final void f(DataSourceArrayList.Callback callback) {
        List<RawType> list = this.source;
        if (list instanceof DataSourceListInterface) {
            ((DataSourceListInterface) list).f(callback);
        }
    }

    @Override
    public boolean contains(Object obj) {
        // Rides on indexOf, so it also maps items as it scans.
        return indexOf(obj) != -1;
    }

    @Override
    public boolean containsAll(Collection<? extends Object> collection) {
        Iterator<? extends Object> it = collection.iterator();
        while (it.hasNext()) {
            if (!contains(it.next())) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int indexOf(Object obj) {
        // Walks indices 0 up to size - 1 through get, so a search maps and caches every source
        // item it passes; equality is null-safe via Intrinsics.areEqual, and the first hit wins,
        // else -1.
        Iterable indices = RangesKt.until(0, size());
        Object match = null;
        Iterator iterator = indices.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            Object candidate = iterator.next();
            if (Intrinsics.areEqual(get(((Number) candidate).intValue()), obj)) {
                match = candidate;
                break;
            }
        }
        Integer index = (Integer) match;
        return index == null ? -1 : index.intValue();
    }

    @Override
    public int lastIndexOf(Object obj) {
        // Same scan from size - 1 down to 0, so the last matching index wins.
        Iterable indices = RangesKt.downTo(size() - 1, 0);
        Object match = null;
        Iterator iterator = indices.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            Object candidate = iterator.next();
            if (Intrinsics.areEqual(get(((Number) candidate).intValue()), obj)) {
                match = candidate;
                break;
            }
        }
        Integer index = (Integer) match;
        return index == null ? -1 : index.intValue();
    }

    @Override
    public Iterator<WrapperType> iterator() {
        return new MappedListIterator(this);
    }

    @Override
    public ListIterator<WrapperType> listIterator() {
        return new MappedListIterator(this);
    }

    @Override
    public WrapperType remove(int i) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public boolean remove(Object obj) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public boolean removeAll(Collection<? extends Object> collection) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public void replaceAll(UnaryOperator<WrapperType> unaryOperator) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public boolean retainAll(Collection<? extends Object> collection) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public WrapperType set(int i, WrapperType obj) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public void sort(Comparator<? super WrapperType> comparator) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public List<WrapperType> subList(int fromIndex, int toIndex) {
        // Returns a new ArrayList copy of the range, not a live view; later source changes do not
        // show in it and changes to it do not reach this list.
        List<WrapperType> items = new ArrayList<>(toIndex - fromIndex);
        for (int i = 0; i < toIndex - fromIndex; i++) {
            items.add(get(fromIndex + i));
        }
        return items;
    }

    @Override
    public ListIterator<WrapperType> listIterator(int i) {
        MappedListIterator iterator = new MappedListIterator(this);
        // The start index is not checked; a bad one surfaces on the first next or previous call.
        iterator.index = i;
        return iterator;
    }

    @Override
    public final Object[] toArray() {
        return CollectionToArray.toArray(this);
    }

    @Override
    public final <T> T[] toArray(T[] tArr) {
        return (T[]) CollectionToArray.toArray(this, tArr);
    }
}

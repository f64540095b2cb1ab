/*
 * Keeps a filtered, order-preserving mirror of a source DataSourceArrayList. After setSource
 * registers it on the source, the callbacks insert, remove or re-check items, admitting only those
 * the predicate accepts. insertSorted places each item after its nearest earlier source item
 * already present, so the mirror follows source order. Being a KeyedList, it also indexes kept
 * items by id, and syncWithSource and removeStale bring the whole mirror in line with the source
 * at once.
 */
package app.list;

import java.util.List;

import ly.img.android.pesdk.utils.DataSourceArrayList;

import app.editor.options.IdentifiedItem;

import kotlin.jvm.internal.Intrinsics;

public final class FilteredList<T extends IdentifiedItem> extends KeyedList<T> implements DataSourceArrayList.Callback {

    /**
     * Starts as an empty list of its own until setSource replaces it.
     */
    public DataSourceArrayList<T> sourceList = new DataSourceArrayList<>(false, 1, null);

    public ItemPredicate<T> predicate;

    @Override
    public void x(List<?> data, int start, int end) {
        Intrinsics.checkNotNullParameter(data, "data");
    }

    @Override
    public void K(List<?> data, int index) {
        Intrinsics.checkNotNullParameter(data, "data");
        // Reads the item at index from the source, so the source must already hold it; a rejected
        // item is removed in case it was present.
        T item = sourceList.get(index);
        ItemPredicate<T> predicate = this.predicate;
        if (predicate != null) {
            if (!predicate.test(item)) {
                remove(item);
                return;
            }
        }

        insertSorted(index);
    }

    @Override
    public void M(List<?> data, int start, int end) {
        Intrinsics.checkNotNullParameter(data, "data");
        // end is exclusive here: start 2, end 5 handles source items 2, 3 and 4, each through K.
        if (start < end) {
            int index = start;
            do {
                int next = index + 1;
                K(data, index);
                index = next;
            } while (index < end);
        }

    }

    @Override
    public void L(List<?> data, int start, int end) {
        Intrinsics.checkNotNullParameter(data, "data");
        // Here end is inclusive: start 2, end 4 removes the source items at 2, 3 and 4.
        if (start <= end) {
            while (true) {
                int next = start + 1;
                T item = sourceList.get(start);
                remove(item);
                if (start == end) {
                    break;
                }

                start = next;
            }
        }

    }

    @Override
    public void w(List<?> data, int index) {
        Intrinsics.checkNotNullParameter(data, "data");
    }

    @Override
    public void q(List<?> data) {
        Intrinsics.checkNotNullParameter(data, "data");
        syncWithSource();
    }

    @Override
    public void o(List<?> data, int index) {
        Intrinsics.checkNotNullParameter(data, "data");
        // Stale entries go first, so contains and insertSorted only see items still in the source;
        // the item is then added or dropped to match the predicate.
        removeStale();
        ItemPredicate<T> predicate = this.predicate;
        T item = sourceList.get(index);
        boolean contains = contains(item);
        boolean accepted;
        if (predicate != null && !predicate.test(item)) {
            accepted = false;
        } else {
            accepted = true;
        }

        if (accepted && !contains) {
            insertSorted(index);
        } else if (!accepted && contains) {
            remove(item);
        }
    }

    @Override
    public void j(List<?> data, int index) {
        Intrinsics.checkNotNullParameter(data, "data");
        T item = sourceList.get(index);
        remove(item);
    }

    public final void removeStale() {
        int size = this.size();
        for (int index = 0; index < size; index++) {
            try {
                // A removal shifts later items down, so index steps back to recheck the same slot.
                if (!sourceList.contains(get(index))) {
                    remove(index);
                    index--;
                }
            } catch (Exception ignored) {
                // the size is read once, so indices past the end after removals are skipped
            }
        }

    }

    /**
     * Follows source from now on: this list listens to its changes and no longer to the former
     * source.
     */
    public final void setSource(DataSourceArrayList<T> source) {
        // Unlike ObservedList.setSourceList, there is no same-list check and no sync here, so
        // current contents stay until callbacks or syncWithSource change them.
        sourceList.f(this);
        sourceList = source;
        source.A(this);
    }

    public final void syncWithSource() {
        int size = sourceList.size();
        // Walks the source in order, so each insertSorted finds earlier accepted items already
        // placed; removeStale then drops items the source no longer has.
        for (int index = 0; index < size; ++index) {
            T item = sourceList.get(index);
            boolean contains = this.contains(item);
            ItemPredicate<T> predicate = this.predicate;
            boolean accepted;
            if (predicate != null) {
                Intrinsics.checkNotNull(predicate);
                accepted = predicate.test(item);
            } else {
                accepted = true;
            }

            if (accepted && !contains) {
                insertSorted(index);
            } else if (!accepted && contains) {
                remove(item);
            }
        }

        removeStale();
    }

    // Inserts the source item right after the nearest preceding source item already in this list.
    public final void insertSorted(int index) {
        T item = sourceList.get(index);
        // For example, for source index 3 with item 2 absent here and item 1 at position 0, the
        // scan skips 2, finds 1 and inserts at 1; if it finds none, it inserts at 0.
        int previous = index - 1;
        int position = 0;

        while (previous >= 0) {
            int found = indexOf(sourceList.get(previous));
            if (found > -1) {
                position = found + 1;
                break;
            }

            previous--;
        }

        add(position, item);
    }

    /**
     * A null predicate accepts every item.
     */
    public static interface ItemPredicate<T> {

        boolean test(T item);
    }
}

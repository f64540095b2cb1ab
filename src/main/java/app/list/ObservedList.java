/*
 * Plain list mirror of a source DataSourceArrayList that keeps only the items a predicate accepts,
 * in source order, with no id index. setSourceList moves the listener from the old source to the
 * new one, and the callbacks insert, remove or re-check single items or ranges. insertSorted
 * places each item after its nearest earlier source item already present, and syncWithSource plus
 * removeStale align the whole list with the source.
 */
package app.list;

import java.util.List;

import ly.img.android.pesdk.utils.DataSourceArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class ObservedList<T> extends DataSourceArrayList<T> implements DataSourceArrayList.Callback {

    public DataSourceArrayList<T> sourceList = new DataSourceArrayList<>(false, 1, null);

    public ItemPredicate<T> predicate;

    public ObservedList() {
        super(false, 1, null);
    }

    public final void setSourceList(DataSourceArrayList<T> list) {
        Intrinsics.checkNotNullParameter(list, "list");
        // Passing the current list does nothing, so its registration is left as it is; no sync
        // runs when the source changes.
        if (sourceList != list) {
            sourceList.f(this);
            sourceList = list;
            list.A(this);
        }

    }

    @Override
    public void x(List<?> data, int start, int end) {
        Intrinsics.checkNotNullParameter(data, "data");
    }

    @Override
    public void K(List<?> data, int insertIndex) {
        Intrinsics.checkNotNullParameter(data, "data");
        // Reads the item from the source at insertIndex, so the source must already hold it. With
        // no predicate the item is always inserted, and a rejected one is removed in case it was
        // present.
        T item = this.sourceList.get(insertIndex);
        ItemPredicate<T> predicate = this.predicate;
        if (predicate != null) {
            if (!predicate.test(item)) {
                this.remove(item);
                return;
            }
        }

        this.insertSorted(insertIndex);
    }

    @Override
    public void M(List<?> data, int start, int end) {
        Intrinsics.checkNotNullParameter(data, "data");
        // end is exclusive here: start 0, end 3 handles source items 0, 1 and 2.
        if (start < end) {
            int index = start;
            do {
                int next = index + 1;
                this.K(data, index);
                index = next;
            } while (index < end);
        }

    }

    @Override
    public void L(List<?> data, int start, int end) {
        Intrinsics.checkNotNullParameter(data, "data");
        // end is inclusive here, unlike M: start 0, end 2 removes source items 0, 1 and 2, looked
        // up by index in the source.
        if (start <= end) {
            while (true) {
                int next = start + 1;
                T item = this.sourceList.get(start);
                this.remove(item);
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
        // Runs a full resync of every source item, plus stale removal.
        this.syncWithSource();
    }

    @Override
    public void o(List<?> data, int index) {
        Intrinsics.checkNotNullParameter(data, "data");
        // Stale entries are cleared first, so contains and insertSorted only count items still in
        // the source.
        this.removeStale();
        ItemPredicate<T> predicate = this.predicate;
        T item = this.sourceList.get(index);
        boolean contains = contains(item);
        boolean accepted;
        if (predicate != null && !predicate.test(item)) {
            accepted = false;
        } else {
            accepted = true;
        }

        if (accepted && !contains) {
            this.insertSorted(index);
        } else if (!accepted && contains) {
            this.remove(item);
        }
    }

    @Override
    public void j(List<?> data, int index) {
        Intrinsics.checkNotNullParameter(data, "data");
        // Looks the item up in the source at index, so it must still be there when this runs.
        T item = this.sourceList.get(index);
        this.remove(item);
    }

    public final void removeStale() {
        int size = this.size();
        for (int index = 0; index < size; index++) {
            try {
                // A removal shifts later items down, so index steps back to recheck the same slot.
                if (!this.sourceList.contains(get(index))) {
                    remove(index);
                    index--;
                }
            } catch (Exception ignored) {
                // the size is read once, so indices past the end after removals are skipped
            }
        }

    }

    public final void syncWithSource() {
        // Source order matters: each insertSorted relies on earlier accepted items already being
        // placed.
        int size = this.sourceList.size();
        for (int index = 0; index < size; ++index) {
            T item = this.sourceList.get(index);
            boolean contains = contains(item);
            ItemPredicate<T> predicate = this.predicate;
            boolean accepted;
            if (predicate != null) {
                Intrinsics.checkNotNull(predicate);
                accepted = predicate.test(item);
            } else {
                accepted = true;
            }

            if (accepted && !contains) {
                this.insertSorted(index);
            } else if (!accepted && contains) {
                this.remove(item);
            }
        }

        this.removeStale();
    }

    // Inserts the source item right after the nearest preceding source item already in this list.
    public final void insertSorted(int index) {
        T item = this.sourceList.get(index);
        // For example, with source [a, b, c] and only a present here, inserting c (index 2) skips
        // absent b, finds a at 0 and inserts at 1.
        int previous = index - 1;
        int position = 0;

        while (previous >= 0) {
            int found = indexOf(this.sourceList.get(previous));
            if (found > -1) {
                position = found + 1;
                break;
            }

            previous--;
        }

        add(position, item);
    }

    /**
     * A null predicate means every item is accepted.
     */
    public static interface ItemPredicate<T> {

        boolean test(T item);
    }

}

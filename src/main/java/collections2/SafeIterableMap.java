/*
 * Keeps entries in insertion order in a doubly linked list and serves map lookups by walking that
 * list. Iterators survive removals made while they run. Every iterator handed out is registered in
 * a weak map, and remove calls supportRemove on each registered iterator before unlinking the
 * entry. Each iterator then moves its cursor and end off the doomed entry while its links are
 * still intact.
 */
package collections2;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

public class SafeIterableMap<K, V> implements Iterable<Map.Entry<K, V>> {
    /**
     * mStart is the oldest entry and mEnd the newest; both are null only when the map is empty.
     */
    public Entry<K, V> mEnd;
    /**
     * Weak keys let iterators that are no longer referenced drop out without explicit
     * unregistering; the Boolean value carries no meaning.
     */
    public WeakHashMap<SupportRemove<K, V>, Boolean> mIterators = new WeakHashMap<>();
    public Entry<K, V> mStart;
    public int mSize = 0;

    /**
     * Advances through backward, i.e. along next links from oldest to newest; forward steps the
     * other way and is used only to pull the end back when it is removed.
     */
    public static final class AscendingIterator<K, V> extends ListIteratorBase<K, V> {
        public AscendingIterator(Entry<K, V> entry, Entry<K, V> entry2) {
            super(entry, entry2);
        }

        @Override
        public final Entry<K, V> forward(Entry<K, V> entry) {
            return entry.previous;
        }

        @Override
        public final Entry<K, V> backward(Entry<K, V> entry) {
            return entry.next;
        }
    }

    /**
     * Mirror of AscendingIterator: it advances along previous links.
     */
    public static final class DescendingIterator<K, V> extends ListIteratorBase<K, V> {
        public DescendingIterator(Entry<K, V> entry, Entry<K, V> entry2) {
            super(entry, entry2);
        }

        @Override
        public final Entry<K, V> forward(Entry<K, V> entry) {
            return entry.next;
        }

        @Override
        public final Entry<K, V> backward(Entry<K, V> entry) {
            return entry.previous;
        }
    }

    /**
     * Key and value are fixed once created; only the list links change, and setValue always
     * throws.
     */
    public static final class Entry<K, V> implements Map.Entry<K, V> {
        public final K key;
        public Entry<K, V> next;
        public Entry<K, V> previous;
        public final V value;

        public Entry(K k, V v) {
            this.key = k;
            this.value = v;
        }

        @Override
        public final boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof Entry)) {
                return false;
            }
            Entry entry = (Entry) obj;
            // Equality uses key and value only, never the links; both must be non-null, because
            // equals and hashCode call methods on them.
            if (!this.key.equals(entry.key) || !this.value.equals(entry.value)) {
                return false;
            }
            return true;
        }

        @Override
        public final K getKey() {
            return this.key;
        }

        @Override
        public final V getValue() {
            return this.value;
        }

        @Override
        public final int hashCode() {
            return this.key.hashCode() ^ this.value.hashCode();
        }

        @Override
        public final V setValue(V v) {
            throw new UnsupportedOperationException("An entry modification is not supported");
        }

        @Override
        public final String toString() {
            return this.key + "=" + this.value;
        }
    }

    /**
     * Starts before the head and records the last entry it returned in mExpectedEnd. Because it
     * reads the map's current head and follows live next links, it also visits entries appended
     * after it was created.
     */
    public final class ForwardIterator implements Iterator, SupportRemove<K, V> {
        public Entry<K, V> mExpectedEnd;
        public boolean mStart = true;

        public ForwardIterator() {
        }

        /**
         * If the entry being removed is the one last returned, steps back to its predecessor. With
         * A, B, C and B just returned, removing B sets mExpectedEnd to A, and after unlinking
         * A.next is C. With no predecessor it restarts from the map's head.
         */
        @Override
        public final void supportRemove(Entry<K, V> entry) {
            Entry<K, V> entry2 = this.mExpectedEnd;
            if (entry == entry2) {
                Entry<K, V> entry3 = entry2.previous;
                this.mExpectedEnd = entry3;
                this.mStart = entry3 == null;
            }
        }

        @Override
        public final boolean hasNext() {
            boolean z;
            if (this.mStart) {
                if (SafeIterableMap.this.mStart != null) {
                    z = true;
                } else {
                    z = false;
                }
                return z;
            }
            Entry<K, V> entry = this.mExpectedEnd;
            // After the first call, there is more only if the last returned entry still has a
            // successor.
            if (entry == null || entry.next == null) {
                return false;
            }
            return true;
        }

        @Override
        public final Object next() {
            Entry<K, V> entry;
            // Past the end this returns null instead of throwing NoSuchElementException.
            if (this.mStart) {
                this.mStart = false;
                entry = SafeIterableMap.this.mStart;
            } else {
                Entry<K, V> entry2 = this.mExpectedEnd;
                if (entry2 != null) {
                    entry = entry2.next;
                } else {
                    entry = null;
                }
            }
            this.mExpectedEnd = entry;
            return entry;
        }
    }

    /**
     * mNext is the entry to return next and mExpectedEnd the last one to return. Both are fixed at
     * creation, so entries appended later are not visited.
     */
    public static abstract class ListIteratorBase<K, V> implements Iterator, SupportRemove<K, V> {
        public Entry<K, V> mExpectedEnd;
        public Entry<K, V> mNext;

        public ListIteratorBase(Entry<K, V> entry, Entry<K, V> entry2) {
            this.mExpectedEnd = entry2;
            this.mNext = entry;
        }

        public abstract Entry<K, V> backward(Entry<K, V> entry);

        public abstract Entry<K, V> forward(Entry<K, V> entry);

        @Override
        public final boolean hasNext() {
            if (this.mNext != null) {
                return true;
            }
            return false;
        }

        @Override
        public final Object next() {
            Entry<K, V> entry = this.mNext;
            Entry<K, V> entry2 = this.mExpectedEnd;
            Entry<K, V> entry3 = null;
            // Returning the end entry, or having no end, sets mNext to null and finishes the
            // iteration; otherwise it steps on through backward.
            if (entry != entry2 && entry2 != null) {
                entry3 = backward(entry);
            }
            this.mNext = entry3;
            return entry;
        }

        /**
         * Three cases are handled in order. If the entry is both cursor and end, iteration stops.
         * If it is the end, the end moves one step back through forward. If it is the cursor, the
         * cursor moves on through backward. Example, ascending over A, B, C with cursor B:
         * removing C pulls the end to B, so iteration stops after B; removing B moves the cursor
         * to C.
         */
        @Override
        public final void supportRemove(Entry<K, V> entry) {
            if (this.mExpectedEnd == entry && entry == this.mNext) {
                this.mNext = null;
                this.mExpectedEnd = null;
            }
            Entry<K, V> entry2 = this.mExpectedEnd;
            if (entry2 == entry) {
                this.mExpectedEnd = forward(entry2);
            }
            Entry<K, V> entry3 = this.mNext;
            if (entry3 == entry) {
                Entry<K, V> entry4 = this.mExpectedEnd;
                this.mNext = entry3 != entry4 && entry4 != null ? backward(entry3) : null;
            }
        }
    }

    /**
     * Called by remove before the entry is unlinked, so implementations may still read its next
     * and previous links.
     */
    public interface SupportRemove<K, V> {
        void supportRemove(Entry<K, V> entry);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SafeIterableMap)) {
            return false;
        }
        SafeIterableMap safeIterableMap = (SafeIterableMap) obj;
        if (this.mSize != safeIterableMap.mSize) {
            return false;
        }
        Iterator<Map.Entry<K, V>> it = iterator();
        Iterator<Map.Entry<K, V>> it2 = safeIterableMap.iterator();
        while (it.hasNext() && it2.hasNext()) {
            Map.Entry next = it.next();
            Object next2 = it2.next();
            if ((next != null || next2 != null) && (next == null || !next.equals(next2))) {
                return false;
            }
        }
        if (it.hasNext() || it2.hasNext()) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        Iterator<Map.Entry<K, V>> it = iterator();
        int i = 0;
        while (it.hasNext()) {
            i += it.next().hashCode();
        }
        return i;
    }

    @Override
    public final Iterator<Map.Entry<K, V>> iterator() {
        AscendingIterator<K, V> ascendingIterator = new AscendingIterator<>(this.mStart, this.mEnd);
        this.mIterators.put(ascendingIterator, Boolean.FALSE);
        return ascendingIterator;
    }

    public final ForwardIterator forwardIterator() {
        ForwardIterator forwardIterator = new ForwardIterator();
        this.mIterators.put(forwardIterator, Boolean.FALSE);
        return forwardIterator;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("[");
        Iterator<Map.Entry<K, V>> it = iterator();
        while (it.hasNext()) {
            builder.append(it.next().toString());
            if (it.hasNext()) {
                builder.append(", ");
            }
        }
        builder.append("]");
        return builder.toString();
    }

    /**
     * Links a new tail without checking for an existing key; callers such as putIfAbsent must
     * check first. Registered iterators are not told about appends.
     */
    public final Entry<K, V> appendEntry(K k, V v) {
        Entry<K, V> entry = new Entry<>(k, v);
        this.mSize++;
        Entry<K, V> entry2 = this.mEnd;
        if (entry2 == null) {
            this.mStart = entry;
        } else {
            entry2.next = entry;
            entry.previous = entry2;
        }
        this.mEnd = entry;
        return entry;
    }

    /**
     * An existing mapping is kept and its value returned; null means the pair was inserted.
     */
    public V putIfAbsent(K k, V v) {
        Entry<K, V> entry2 = get(k);
        if (entry2 != null) {
            return entry2.value;
        }
        appendEntry(k, v);
        return null;
    }

    /**
     * Returns null when the key is absent. Otherwise it decrements the size, notifies iterators
     * while the entry's links are intact, then splices the entry out.
     */
    public V remove(K k) {
        Entry<K, V> entry2 = get(k);
        if (entry2 == null) {
            return null;
        }
        this.mSize--;
        if (!this.mIterators.isEmpty()) {
            for (SupportRemove<K, V> supportRemove : this.mIterators.keySet()) {
                supportRemove.supportRemove(entry2);
            }
        }
        Entry<K, V> entry3 = entry2.previous;
        Entry<K, V> entry4 = entry2.next;
        // Removing the head or the tail moves mStart or mEnd to the neighbour, which is null when
        // the last entry goes.
        if (entry3 != null) {
            entry3.next = entry4;
        } else {
            this.mStart = entry4;
        }
        Entry<K, V> entry5 = entry2.next;
        if (entry5 != null) {
            entry5.previous = entry3;
        } else {
            this.mEnd = entry3;
        }
        // The detached entry loses its links, so a caller holding it cannot reach the list.
        entry2.next = null;
        entry2.previous = null;
        return entry2.value;
    }

    /**
     * Linear scan from the head using the stored key's equals; returns null when no key matches.
     */
    public Entry<K, V> get(K k) {
        Entry<K, V> entry = this.mStart;
        while (entry != null && !entry.key.equals(k)) {
            entry = entry.next;
        }
        return entry;
    }
}

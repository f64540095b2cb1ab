/*
 * Map that keeps entries densely in parallel hashes, keys and values arrays at indexes 0 to
 * size-1. A separate bucket table holds, in each slot, an entry index plus one, with zero meaning
 * an empty bucket. Each hashes slot packs the key's hash bits above the mask with the next entry
 * of its bucket chain, and lookup, put and removal walk chains through that array. Before
 * allocation, modCount holds the expected size that the first put uses; after allocation, its low
 * five bits give the table size exponent. Once a chain reaches nine entries, put moves everything
 * into a LinkedHashMap held in table, and the lookups, put, remove and size then forward to it.
 */
package app.encoding;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.annotation.CheckForNull;

public final class CompactHashMap<K, V> extends AbstractMap<K, V> implements Serializable {
    /**
     * Sentinel that removeHelper returns for a missing key, so a present key mapped to null can be
     * told apart from absence.
     */
    public static final Object NOT_FOUND = new Object();
    /**
     * For each entry, holds the key's hash bits outside hashMask ORed with the next chain entry's
     * index plus one inside the mask; zero there ends the chain. It is null before the first put
     * and in delegate mode.
     */
    @CheckForNull
    public transient int[] hashes;
    /**
     * Keys by entry index. Only slots below size are in use; slots past it are null.
     */
    @CheckForNull
    public transient Object[] keys;
    /**
     * Cached views, built on first request and reused afterwards.
     */
    @CheckForNull
    public transient CompactKeySet keySetView;
    /**
     * Count of entries in the arrays. It is not used in delegate mode, where size() asks the
     * delegate.
     */
    public transient int size;
    @CheckForNull
    public transient Object[] values;
    @CheckForNull
    public transient CompactValues valuesView;
    // Holds the expected size until the arrays are allocated; afterwards the low 5 bits hold the
    // table size exponent and the higher bits count modifications.
    public transient int modCount = Math.min(Math.max(12, 1), 1073741823);
    /**
     * Bucket heads, stored as a byte[], short[] or int[] and read through HashTables. After too
     * many collisions this field holds the LinkedHashMap delegate instead, and null means nothing
     * is allocated yet.
     */
    @CheckForNull
    public transient Object table;
    @CheckForNull
    public transient CompactEntrySet entrySetView;

    /**
     * Reads the key at a dense entry index. The arrays must exist, so this throws
     * NullPointerException before the first put or after the switch to a delegate map.
     */
    public static Object keyAt(CompactHashMap compactHashMap, int index) {
        Object[] keys = compactHashMap.keys;
        Objects.requireNonNull(keys);
        return keys[index];
    }

    /**
     * Same as keyAt, but for values.
     */
    public static Object valueAt(CompactHashMap compactHashMap, int index) {
        Object[] values = compactHashMap.values;
        Objects.requireNonNull(values);
        return values[index];
    }

    /**
     * The table field doubles as the delegate: a Map there means delegate mode, and an array or
     * null means the compact layout.
     */
    @CheckForNull
    public final Map<K, V> delegateOrNull() {
        return this.table instanceof Map ? (Map<K, V>) this.table : null;
    }

    /**
     * Adds 32, so the count lives above the five exponent bits and leaves them unchanged; for
     * example, 0x24 (exponent 4) becomes 0x44.
     */
    public final void incrementModCount() {
        this.modCount += 32;
    }

    /**
     * True until the first put allocates, and true again after clear drops a delegate map.
     */
    public final boolean needsAllocArrays() {
        return this.table == null;
    }

    /**
     * The arrays are transient, so entries are written by hand: first the count, then the key and
     * value of each entry in entry-set order.
     */
    private void writeObject(ObjectOutputStream stream) throws IOException {
        stream.defaultWriteObject();
        stream.writeInt(size());
        for (Map.Entry<K, V> entry : entrySet()) {
            stream.writeObject(entry.getKey());
            stream.writeObject(entry.getValue());
        }
    }

    /**
     * Because table is transient, it is null after defaultReadObject. The first put therefore
     * allocates arrays sized from count, which is stored in modCount as the expected size and
     * raised to at least 3.
     */
    private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
        stream.defaultReadObject();
        int count = stream.readInt();
        this.modCount = Math.min(Math.max(count, 3), 1073741823);
        for (int i = 0; i < count; i++) {
            K key = (K) stream.readObject();
            V value = (V) stream.readObject();
            put(key, value);
        }
    }

    /**
     * Does nothing if nothing was ever allocated. In delegate mode, size() is read before
     * delegate.clear(), so the old size becomes the expected size and the next put allocates fresh
     * arrays of that length. Otherwise the used array slots and the whole bucket table are zeroed
     * and the arrays are kept for reuse.
     */
    @Override
    public final void clear() {
        if (needsAllocArrays()) {
            return;
        }
        incrementModCount();
        Map<K, V> delegate = delegateOrNull();
        if (delegate != null) {
            this.modCount = Math.min(Math.max(size(), 3), 1073741823);
            delegate.clear();
            this.table = null;
        } else {
            Object[] keys = this.keys;
            Objects.requireNonNull(keys);
            Arrays.fill(keys, 0, this.size, null);
            Object[] values = this.values;
            Objects.requireNonNull(values);
            Arrays.fill(values, 0, this.size, null);
            Object obj = this.table;
            Objects.requireNonNull(obj);
            // Zero-filling the table, whichever of the three array types it is, marks every bucket
            // empty.
            if (obj instanceof byte[]) {
                Arrays.fill((byte[]) obj, (byte) 0);
            } else if (obj instanceof short[]) {
                Arrays.fill((short[]) obj, (short) 0);
            } else {
                Arrays.fill((int[]) obj, 0);
            }
            int[] hashes = this.hashes;
            Objects.requireNonNull(hashes);
            Arrays.fill(hashes, 0, this.size, 0);
        }
        this.size = 0;
    }

    @Override
    public final boolean containsKey(@CheckForNull Object obj) {
        Map<K, V> delegate = delegateOrNull();
        return delegate != null ? delegate.containsKey(obj) : indexOf(obj) != -1;
    }

    /**
     * Linear scan over the dense slots 0 to size-1, comparing each value with Preconditions.equal.
     */
    @Override
    public final boolean containsValue(@CheckForNull Object obj) {
        Map<K, V> delegate = delegateOrNull();
        if (delegate != null) {
            return delegate.containsValue(obj);
        }
        for (int i = 0; i < this.size; i++) {
            Object[] values = this.values;
            Objects.requireNonNull(values);
            if (Preconditions.equal(obj, values[i])) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final Set<Map.Entry<K, V>> entrySet() {
        CompactEntrySet set = this.entrySetView;
        if (set == null) {
            set = new CompactEntrySet(this);
            this.entrySetView = set;
        }
        return (Set<Map.Entry<K, V>>) (Set) set;
    }

    @Override
    @CheckForNull
    public final V get(@CheckForNull Object obj) {
        Map<K, V> delegate = delegateOrNull();
        if (delegate != null) {
            return delegate.get(obj);
        }
        int indexOf = indexOf(obj);
        if (indexOf == -1) {
            return null;
        }
        Object[] values = this.values;
        Objects.requireNonNull(values);
        return (V) values[indexOf];
    }

    /**
     * Bucket count minus one, taken from the exponent in the low five bits of modCount; exponent 4
     * gives 15. The result is only meaningful after allocation.
     */
    public final int hashMask() {
        return (1 << (this.modCount & 31)) - 1;
    }

    /**
     * Returns the entry index of a key, or -1. The bucket slot gives the first entry plus one. At
     * each chain step the stored high hash bits are compared first, equals runs only when they
     * match, and the next link comes from the low bits. With mask 15 and hash 0x1234, the bucket
     * is 4 and the prefix is 0x1230.
     */
    public final int indexOf(@CheckForNull Object obj) {
        if (needsAllocArrays()) {
            return -1;
        }
        int hash = Preconditions.hash(obj);
        int hashMask = hashMask();
        Object table = this.table;
        Objects.requireNonNull(table);
        int next = HashTables.tableGet(table, hash & hashMask);
        if (next != 0) {
            int hashPrefixMask = ~hashMask;
            int hashPrefix = hash & hashPrefixMask;
            do {
                int entryIndex = next - 1;
                int[] hashes = this.hashes;
                Objects.requireNonNull(hashes);
                int entry = hashes[entryIndex];
                if ((entry & hashPrefixMask) == hashPrefix) {
                    Object[] keys = this.keys;
                    Objects.requireNonNull(keys);
                    if (Preconditions.equal(obj, keys[entryIndex])) {
                        return entryIndex;
                    }
                }
                next = entry & hashMask;
            } while (next != 0);
        }
        return -1;
    }

    @Override
    public final boolean isEmpty() {
        return size() == 0;
    }

    @Override
    public final Set<K> keySet() {
        CompactKeySet set = this.keySetView;
        if (set != null) {
            return set;
        }
        set = new CompactKeySet(this);
        this.keySetView = set;
        return set;
    }

    /**
     * Removal for the compact layout. HashTables.remove reports the removed entry's index, or -1.
     * The value is read before moveLastEntry overwrites that slot with the last entry, which keeps
     * entries dense before size drops by one.
     */
    public final Object removeHelper(@CheckForNull Object obj) {
        if (needsAllocArrays()) {
            return NOT_FOUND;
        }
        int hashMask = hashMask();
        Object table = this.table;
        Objects.requireNonNull(table);
        int[] hashes = this.hashes;
        Objects.requireNonNull(hashes);
        Object[] keys = this.keys;
        Objects.requireNonNull(keys);
        int index = HashTables.remove(obj, null, hashMask, table, hashes, keys, null);
        if (index == -1) {
            return NOT_FOUND;
        }
        Object[] values = this.values;
        Objects.requireNonNull(values);
        Object oldValue = values[index];
        moveLastEntry(index, hashMask);
        this.size--;
        incrementModCount();
        return oldValue;
    }

    /**
     * Turns the NOT_FOUND sentinel into null, which is what Map.remove returns for an absent key.
     */
    @Override
    @CheckForNull
    public final V remove(@CheckForNull Object obj) {
        Map<K, V> delegate = delegateOrNull();
        if (delegate != null) {
            return delegate.remove(obj);
        }
        Object removed = removeHelper(obj);
        if (removed == NOT_FOUND) {
            removed = null;
        }
        return (V) removed;
    }

    @Override
    public final int size() {
        Map<K, V> delegate = delegateOrNull();
        return delegate != null ? delegate.size() : this.size;
    }

    @Override
    public final Collection<V> values() {
        CompactValues collection = this.valuesView;
        if (collection != null) {
            return collection;
        }
        collection = new CompactValues(this);
        this.valuesView = collection;
        return collection;
    }

    /**
     * Fills the hole at dstIndex with the last entry, index size()-1, so it must run before size
     * is decremented. It then repoints whichever link referred to that entry: the bucket head if
     * the entry was first in its chain, otherwise the next bits of its predecessor. The bucket is
     * found again from the moved key's hash.
     */
    public final void moveLastEntry(int dstIndex, int mask) {
        Object table = this.table;
        Objects.requireNonNull(table);
        int[] hashes = this.hashes;
        Objects.requireNonNull(hashes);
        Object[] keys = this.keys;
        Objects.requireNonNull(keys);
        Object[] values = this.values;
        Objects.requireNonNull(values);
        int srcIndex = size() - 1;
        if (dstIndex < srcIndex) {
            Object key = keys[dstIndex] = keys[srcIndex];
            values[dstIndex] = values[srcIndex];
            keys[srcIndex] = null;
            values[srcIndex] = null;
            hashes[dstIndex] = hashes[srcIndex];
            hashes[srcIndex] = 0;
            int tableIndex = Preconditions.hash(key) & mask;
            int next = HashTables.tableGet(table, tableIndex);
            // The pre-increment turns srcIndex into the one-based reference that links store; for
            // example, last index 7 is referred to as 8.
            if (next != ++srcIndex) {
                int entry;
                // Walks the chain until it reaches the predecessor whose next link equals
                // srcIndex.
                while (true) {
                    next--;
                    entry = hashes[next];
                    int nextInChain = entry & mask;
                    if (nextInChain == srcIndex) {
                        break;
                    }
                    next = nextInChain;
                }
                // Keeps the predecessor's hash prefix and changes its next link to the moved
                // entry's new position plus one.
                hashes[next] = dstIndex + 1 & mask | entry & ~mask;
                return;
            }
            HashTables.tableSet(table, tableIndex, dstIndex + 1);
            return;
        }
        // When the removed slot is already the last one, nothing moves and the slot is only
        // cleared.
        keys[dstIndex] = null;
        values[dstIndex] = null;
        hashes[dstIndex] = 0;
    }

    /**
     * Works in stages: allocate on first use, then either replace the value of an existing key or
     * link a new entry at index size, growing the table or the arrays as needed. Replacing a value
     * returns early and does not bump the modification count.
     */
    @Override
    @CheckForNull
    public final V put(K key, V value) {
        if (needsAllocArrays()) {
            Preconditions.checkState(needsAllocArrays(), "Arrays already allocated");
            // Before allocation, modCount is the expected size. The default 12 gives
            // minimumBuckets 13, which rounds up to 16 buckets, and arrays of length 12.
            int expectedSize = this.modCount;
            int minimumBuckets = Math.max(expectedSize + 1, 2);
            int highestOneBit = Integer.highestOneBit(minimumBuckets);
            // Rounds up to the next power of two. If doubling overflows to zero or below, the
            // count is set to 2^30.
            if (minimumBuckets > (int) (double) highestOneBit) {
                highestOneBit += highestOneBit;
                if (highestOneBit <= 0) {
                    highestOneBit = 1073741824;
                }
            }
            int buckets = Math.max(4, highestOneBit);
            this.table = HashTables.createTable(buckets);
            // Replaces the low bits with the exponent: 16 buckets gives 32 -
            // numberOfLeadingZeros(15) = 4. The bits above are kept from the expected size, which
            // for 12 are zero.
            this.modCount = 32 - Integer.numberOfLeadingZeros(buckets - 1) & 0x1f | this.modCount & ~0x1f;
            this.hashes = new int[expectedSize];
            this.keys = new Object[expectedSize];
            this.values = new Object[expectedSize];
        }
        Map<K, V> delegate = delegateOrNull();
        if (delegate != null) {
            return delegate.put(key, value);
        }
        int[] hashes = this.hashes;
        Objects.requireNonNull(hashes);
        Object[] keys = this.keys;
        Objects.requireNonNull(keys);
        Object[] values = this.values;
        Objects.requireNonNull(values);
        int newEntryIndex = this.size;
        int newSize = newEntryIndex + 1;
        int hash = Preconditions.hash(key);
        int hashMask = hashMask();
        int tableIndex = hash & hashMask;
        Object table = this.table;
        Objects.requireNonNull(table);
        int next = HashTables.tableGet(table, tableIndex);
        int newCapacity;
        // For an empty bucket, the new entry becomes its head. If newSize would exceed the mask,
        // the table grows instead, and resizeTable places the new entry itself.
        if (next == 0) {
            if (newSize <= hashMask) {
                Object currentTable = this.table;
                Objects.requireNonNull(currentTable);
                HashTables.tableSet(currentTable, tableIndex, newSize);
            } else {
                // Small tables grow fourfold and larger ones twofold: mask 15 gives 64 buckets,
                // and mask 63 gives 128.
                newCapacity = (hashMask + 1) * (hashMask < 32 ? 4 : 2);
                hashMask = resizeTable(hashMask, newCapacity, hash, newEntryIndex);
            }
        } else {
            int hashPrefixMask = ~hashMask;
            int hashPrefix = hash & hashPrefixMask;
            int index = 0;
            int bucketLength = 0;
            int entryIndex;
            int entryPrefix;
            // Looks for an equal key along the bucket's chain. After the loop, entryIndex and
            // entryPrefix belong to the chain's last entry, which is where a new entry is
            // appended.
            do {
                entryIndex = next - 1;
                int entry = hashes[entryIndex];
                entryPrefix = entry & hashPrefixMask;
                if (entryPrefix == hashPrefix && Preconditions.equal(key, keys[entryIndex])) {
                    Object oldValue = values[entryIndex];
                    values[entryIndex] = value;
                    return (V) oldValue;
                }
                next = entry & hashMask;
                bucketLength++;
            } while (next != 0);
            // Too many collisions in one bucket: move all entries into a linked hash map.
            if (bucketLength >= 9) {
                // Copies the entries in index order into a LinkedHashMap sized to the bucket count
                // with load factor 1. It then drops the arrays and puts the new pair into that
                // map. index runs from 0 to size-1, and -1 stops the loop.
                int currentMask = hashMask();
                Map newDelegate = new LinkedHashMap<>(currentMask + 1, 1.0F);
                if (isEmpty()) {
                    index = -1;
                }
                while (index >= 0) {
                    Object[] currentKeys = this.keys;
                    Objects.requireNonNull(currentKeys);
                    Object entryKey = currentKeys[index];
                    Object[] currentValues = this.values;
                    Objects.requireNonNull(currentValues);
                    newDelegate.put(entryKey, currentValues[index]);
                    index++;
                    if (index < this.size) {
                        continue;
                    }
                    index = -1;
                }
                this.table = newDelegate;
                this.hashes = null;
                this.keys = null;
                this.values = null;
                incrementModCount();
                return (V) newDelegate.put(key, value);
            }
            if (newSize <= hashMask) {
                // Links the chain's tail to the new entry, referred to as newSize (its index plus
                // one), while keeping the tail's own hash prefix.
                hashes[entryIndex] = newSize & hashMask | entryPrefix;
            } else {
                newCapacity = (hashMask + 1) * (hashMask < 32 ? 4 : 2);
                hashMask = resizeTable(hashMask, newCapacity, hash, newEntryIndex);
            }
        }
        int[] currentHashes = this.hashes;
        Objects.requireNonNull(currentHashes);
        int length = currentHashes.length;
        // The arrays grow by about half and are forced to an odd length: 12 becomes 19, then 29,
        // capped at 2^30 - 1.
        if (newSize > length) {
            int newLength = Math.min(1073741823, Math.max(1, length >>> 1) + length | 1);
            if (newLength != length) {
                int[] hashesToCopy = this.hashes;
                Objects.requireNonNull(hashesToCopy);
                this.hashes = Arrays.copyOf(hashesToCopy, newLength);
                Object[] keysToCopy = this.keys;
                Objects.requireNonNull(keysToCopy);
                this.keys = Arrays.copyOf(keysToCopy, newLength);
                Object[] valuesToCopy = this.values;
                Objects.requireNonNull(valuesToCopy);
                this.values = Arrays.copyOf(valuesToCopy, newLength);
            }
        }
        int[] entryHashes = this.hashes;
        Objects.requireNonNull(entryHashes);
        // The new entry is the tail of its chain, so its next link is zero and only the hash
        // prefix is stored. After a resize, hashMask already holds the new mask.
        entryHashes[newEntryIndex] = ~hashMask & hash;
        Object[] entryKeys = this.keys;
        Objects.requireNonNull(entryKeys);
        entryKeys[newEntryIndex] = key;
        Object[] entryValues = this.values;
        Objects.requireNonNull(entryValues);
        entryValues[newEntryIndex] = value;
        this.size = newSize;
        incrementModCount();
        return null;
    }

    /**
     * Builds a larger bucket table and relinks every existing entry. The pending new entry is
     * placed first; rehashed entries are then pushed in at each bucket's head, so the new entry
     * ends up as its chain's tail, matching the zero next link that put writes for it. Returns the
     * new mask and stores its exponent in modCount.
     */
    public final int resizeTable(int oldMask, int newCapacity, int targetHash, int targetEntryIndex) {
        Object newTable = HashTables.createTable(newCapacity);
        int newMask = newCapacity - 1;
        if (targetEntryIndex != 0) {
            HashTables.tableSet(newTable, targetHash & newMask, targetEntryIndex + 1);
        }
        Object oldTable = this.table;
        Objects.requireNonNull(oldTable);
        int[] hashes = this.hashes;
        Objects.requireNonNull(hashes);
        for (int oldTableIndex = 0; oldTableIndex <= oldMask; oldTableIndex++) {
            int entry;
            for (int oldNext = HashTables.tableGet(oldTable, oldTableIndex); oldNext != 0; oldNext = entry & oldMask) {
                int entryIndex = oldNext - 1;
                entry = hashes[entryIndex];
                // Recovers the full hash from the stored prefix and the old bucket index. Prefix
                // 0x1230 in bucket 4 gives 0x1234, which lands in bucket 52 under mask 63 with a
                // stored prefix of 0x1200.
                int hash = ~oldMask & entry | oldTableIndex;
                int newTableIndex = hash & newMask;
                int newNext = HashTables.tableGet(newTable, newTableIndex);
                HashTables.tableSet(newTable, newTableIndex, oldNext);
                hashes[entryIndex] = ~newMask & hash | newNext & newMask;
            }
        }
        this.table = newTable;
        this.modCount = 32 - Integer.numberOfLeadingZeros(newMask) & 0x1f | this.modCount & ~0x1f;
        return newMask;
    }
}

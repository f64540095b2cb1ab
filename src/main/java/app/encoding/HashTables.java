package app.encoding;

import javax.annotation.CheckForNull;

/**
 * The bucket table of CompactHashMap: a byte[], short[] or int[] by size, each bucket holding an
 * entry index + 1, with 0 for an empty bucket.
 */
public final class HashTables {
    private HashTables() {
    }

    public static Object createTable(int buckets) {
        if (buckets < 2 || buckets > 1073741824 || Integer.highestOneBit(buckets) != buckets) {
            throw new IllegalArgumentException("must be power of 2 between 2^1 and 2^30: " + buckets);
        }
        if (buckets <= 256) {
            return new byte[buckets];
        }
        return buckets <= 65536 ? new short[buckets] : new int[buckets];
    }

    public static int tableGet(Object table, int index) {
        if (table instanceof byte[]) {
            return ((byte[]) table)[index] & 0xff;
        }
        if (table instanceof short[]) {
            return ((short[]) table)[index] & 0xffff;
        }
        return ((int[]) table)[index];
    }

    public static void tableSet(Object table, int index, int entry) {
        if (table instanceof byte[]) {
            ((byte[]) table)[index] = (byte) entry;
        } else if (table instanceof short[]) {
            ((short[]) table)[index] = (short) entry;
        } else {
            ((int[]) table)[index] = entry;
        }
    }

    /**
     * Unlinks the entry for key (and value, when values is given) from its chain and returns its
     * index, or -1 when there is none. The entry's slots are left for the caller to fill.
     */
    public static int remove(@CheckForNull Object key, @CheckForNull Object value, int mask, Object table, int[] hashes, Object[] keys, @CheckForNull Object[] values) {
        int hash = Preconditions.hash(key);
        int tableIndex = hash & mask;
        int next = tableGet(table, tableIndex);
        if (next == 0) {
            return -1;
        }
        int hashPrefix = hash & ~mask;
        int previous = -1;
        do {
            int entryIndex = next - 1;
            int entry = hashes[entryIndex];
            if ((entry & ~mask) == hashPrefix && Preconditions.equal(key, keys[entryIndex])
                    && (values == null || Preconditions.equal(value, values[entryIndex]))) {
                int nextInChain = entry & mask;
                if (previous == -1) {
                    tableSet(table, tableIndex, nextInChain);
                } else {
                    hashes[previous] = hashes[previous] & ~mask | nextInChain & mask;
                }
                return entryIndex;
            }
            previous = entryIndex;
            next = entry & mask;
        } while (next != 0);
        return -1;
    }
}

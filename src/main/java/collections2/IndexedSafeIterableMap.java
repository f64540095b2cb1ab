/*
 * Adds a HashMap index from key to list entry on top of SafeIterableMap, so lookups no longer walk
 * the list, while insertion order and iterator safety still come from the base list.
 */
package collections2;

import java.util.HashMap;

public final class IndexedSafeIterableMap<K, V> extends SafeIterableMap<K, V> {
    public HashMap<K, Entry<K, V>> mIndex;

    public IndexedSafeIterableMap() {
        HashMap<K, Entry<K, V>> hashMap = new HashMap<>();
        this.mIndex = hashMap;
    }

    public final boolean contains(K k) {
        if (this.mIndex.containsKey(k)) {
            return true;
        }
        return false;
    }

    @Override
    public final Entry<K, V> get(K k) {
        return this.mIndex.get(k);
    }

    @Override
    public final V putIfAbsent(K k, V v) {
        Entry<K, V> entry = get(k);
        if (entry != null) {
            return entry.value;
        }
        // The entry is linked into the list first, and the same entry object is then recorded in
        // the index.
        this.mIndex.put(k, appendEntry(k, v));
        return null;
    }

    @Override
    public final V remove(K k) {
        // The base remove finds the entry through the overridden get, so the index entry may be
        // dropped only afterwards.
        V remove = super.remove(k);
        this.mIndex.remove(k);
        return remove;
    }
}

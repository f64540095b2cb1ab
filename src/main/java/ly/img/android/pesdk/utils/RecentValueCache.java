package ly.img.android.pesdk.utils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A cache of the values put last or read last: entries maps each key to its entry, put puts a
 * value, get reads the entry. Past the limit, the entry read or put longest ago is dropped.
 */
public final class RecentValueCache<K, V> {
    public final int limit;

    public final LinkedHashMap<K, Entry<K, V>> entries = new LinkedHashMap<K, Entry<K, V>>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<K, Entry<K, V>> eldest) {
            return size() > limit;
        }
    };

    public RecentValueCache() {
        this(200);
    }

    public RecentValueCache(int limit) {
        this.limit = limit;
    }

    /** The entry of the key, or null when it has none. */
    public synchronized Entry<K, V> get(K key) {
        return entries.get(key);
    }

    /** Puts the value under the key, replacing an earlier one. */
    public synchronized void put(K key, V value) {
        entries.put(key, new Entry<>(key, value));
    }

    /** A key and its value. */
    public static final class Entry<K, V> {
        public final K key;
        public final V value;

        public Entry(K key, V value) {
            this.key = key;
            this.value = value;
        }
    }
}

package ly.img.android.pesdk.utils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A cache of the values put last or read last: b maps each key to its entry, c puts a value,
 * b(key) reads the entry. Past the limit, the entry read or put longest ago is dropped.
 */
public final class o_2<K, V> {
    public final int limit;

    public final LinkedHashMap<K, a_2<K, V>> b = new LinkedHashMap<K, a_2<K, V>>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<K, a_2<K, V>> eldest) {
            return size() > limit;
        }
    };

    public o_2() {
        this(200);
    }

    public o_2(int limit) {
        this.limit = limit;
    }

    /** The entry of the key, or null when it has none. */
    public synchronized a_2<K, V> b(K key) {
        return b.get(key);
    }

    /** Puts the value under the key, replacing an earlier one. */
    public synchronized void c(K key, V value) {
        b.put(key, new a_2<>(key, value));
    }

    /** A key and its value h. */
    public static final class a_2<K, V> {
        public final K g;
        public final V h;

        public a_2(K key, V value) {
            this.g = key;
            this.h = value;
        }
    }
}

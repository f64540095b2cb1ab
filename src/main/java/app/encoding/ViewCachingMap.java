package app.encoding;

import java.util.AbstractMap;
import java.util.Map;
import java.util.Set;

import javax.annotation.CheckForNull;

/**
 * A map whose entry set is a view, made once by the subclass and then cached.
 */
public abstract class ViewCachingMap<K, V> extends AbstractMap<K, V> {
    @CheckForNull
    private transient Set<Map.Entry<K, V>> entrySetView;

    public abstract Set<Map.Entry<K, V>> createEntrySet();

    @Override
    public Set<Map.Entry<K, V>> entrySet() {
        Set<Map.Entry<K, V>> set = this.entrySetView;
        if (set == null) {
            set = createEntrySet();
            this.entrySetView = set;
        }
        return set;
    }
}

package assets;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

import app.sticker.BaseFilter;

/**
 * The assets of one type, in the order they were added, found by id. Adding an asset with an id
 * that is already present replaces the old one in its place.
 */
public class AssetCollection<T extends BaseFilter> implements Iterable<T> {

    public final Class<T> type;
    private final LinkedHashMap<String, T> assetsById = new LinkedHashMap<>();

    public AssetCollection(Class<T> type) {
        this.type = type;
    }

    public synchronized void add(T asset) {
        assetsById.put(asset.getId(), asset);
    }

    public synchronized boolean remove(T asset) {
        return assetsById.remove(asset.getId()) != null;
    }

    /**
     * The asset with this id, null when none is present.
     */
    public synchronized T getById(String id) {
        return assetsById.get(id);
    }

    /**
     * The asset with this id; throws when none is present.
     */
    public T requireById(String id) {
        T asset = getById(id);
        if (asset == null) {
            throw new IllegalStateException(type.getSimpleName() + " with id `" + id + "` is missing.");
        }
        return asset;
    }

    public synchronized int size() {
        return assetsById.size();
    }

    /**
     * Iterates over a copy, so assets may be added while iterating.
     */
    @Override
    public synchronized Iterator<T> iterator() {
        return new ArrayList<>(assetsById.values()).iterator();
    }
}

/*
 * List of identified items that also keeps an id-to-item map, so items can be found by name
 * without a scan. The add paths index new items incrementally, while remove, removeAll and
 * removeRange rebuild the whole map from what is left. The earliest indexed item keeps an id,
 * which after a rebuild means the first in list order. findByName looks up the map and can search
 * one level into FolderItem lists. The list parcels its items through the superclass and then the
 * map entries, and readFromParcel builds a list from a count followed by values.
 */
package app.list;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ly.img.android.pesdk.utils.DataSourceArrayList;

import app.editor.options.AspectSource;
import app.editor.options.FolderItem;
import app.editor.options.IdentifiedItem;

import kotlin.jvm.internal.Intrinsics;

public class KeyedList<TYPE extends IdentifiedItem> extends DataSourceArrayList<TYPE> {

    public static final Parcelable.Creator<KeyedList<?>> CREATOR = new Parcelable.Creator<KeyedList<?>>() {
        @Override
        public final KeyedList<?> createFromParcel(Parcel source) {
            Intrinsics.checkNotNullParameter(source, "source");
            // Always builds a KeyedList of IdentifiedItem, whatever element type was written.
            return new KeyedList<IdentifiedItem>(source);
        }

        @Override
        public final KeyedList<?>[] newArray(int size) {
            return new KeyedList[size];
        }
    };

    /**
     * Each id maps to one item, but an AspectSource item can sit under several ids, and a key may
     * be null.
     */
    public final HashMap<String, TYPE> itemsById;

    public final void indexItem(TYPE item) {
        // An AspectSource registers under every identifier it reports, other items under their
        // single identifier. An id already mapped is never overwritten, and a null item goes under
        // the null key.
        if (item instanceof AspectSource) {
            Iterator<String> idIterator = ((Set<String>) ((AspectSource) item).getIdentifiers()).iterator();

            while (idIterator.hasNext()) {
                String id = idIterator.next();
                if (!itemsById.containsKey(id)) {
                    itemsById.put(id, item);
                }
            }
        } else if (!itemsById.containsKey(item == null ? null : item.getIdentifier())) {
            itemsById.put(item == null ? null : item.getIdentifier(), item);
        }

    }

    public final int indexOfItem(IdentifiedItem item) {
        return super.indexOf(item);
    }

    public final TYPE findByName(String name) {
        return (TYPE) findByName$default(this, name, false, 2, null);
    }

    /**
     * Map lookup first. Only on a miss with searchInFolders does it scan for FolderItem elements
     * and look up each one's own list, passing false so the search stays one level deep; the first
     * hit wins.
     */
    public final TYPE findByName(String name, boolean searchInFolders) {
        TYPE item = itemsById.get(name);
        if (item == null) {
            if (searchInFolders) {
                Iterator<?> iterator = this.iterator();

                while (iterator.hasNext()) {
                    TYPE element = (TYPE) iterator.next();
                    if (element instanceof FolderItem) {
                        KeyedList<?> folderItems = ((FolderItem) element).itemList;
                        Intrinsics.checkNotNullExpressionValue(folderItems, "folder.itemList");
                        item = (TYPE) findByName$default(folderItems, name, false, 2, null);
                        if (item != null) {
                            break;
                        }
                    }
                }
            }
        }

        return item;
    }

    @Override
    public final boolean add(TYPE item) {
        // Indexed before insertion; an id already mapped keeps its earlier item even if this one
        // lands before it in the list.
        this.indexItem(item);
        return super.add(item);
    }

    @Override
    public final void add(int index, TYPE item) {
        this.indexItem(item);
        super.add(index, item);
    }

    @Override
    public final boolean addAll(Collection<? extends TYPE> elements) {
        Intrinsics.checkNotNullParameter(elements, "elements");
        // Items are indexed after the super call whether or not it reports a change.
        boolean added = super.addAll(elements);
        Iterator<? extends TYPE> iterator = elements.iterator();

        while (iterator.hasNext()) {
            TYPE element = iterator.next();
            this.indexItem(element);
        }

        return added;
    }

    @Override
    public final boolean addAll(int index, Collection<? extends TYPE> elements) {
        Intrinsics.checkNotNullParameter(elements, "elements");
        boolean added = super.addAll(index, elements);
        Iterator<? extends TYPE> iterator = elements.iterator();

        while (iterator.hasNext()) {
            TYPE element = iterator.next();
            this.indexItem(element);
        }

        return added;
    }

    @Override
    public final void clear() {
        // The map is cleared along with the list, so no id outlives its item.
        itemsById.clear();
        super.clear();
    }

    @Override
    public final boolean contains(Object element) {
        // Objects that are not IdentifiedItem are turned away early; null still reaches the list
        // search.
        if (element != null && !(element instanceof IdentifiedItem)) {
            return false;
        } else {
            return super.contains(element);
        }
    }

    @Override
    public final int indexOf(Object element) {
        return element != null && !(element instanceof IdentifiedItem) ? -1 : super.indexOf(element);
    }

    @Override
    public final int lastIndexOf(Object element) {
        return element != null && !(element instanceof IdentifiedItem) ? -1 : super.lastIndexOf(element);
    }

    @Override
    public final TYPE set(int index, TYPE element) {
        // Only the replaced item's getIdentifier() key is dropped before the new item is indexed
        // under its own ids.
        IdentifiedItem previous = (IdentifiedItem) super.set(index, element);
        itemsById.remove(previous == null ? null : previous.getIdentifier());
        this.indexItem(element);
        return (TYPE) previous;
    }

    @Override
    public final boolean remove(Object element) {
        if (element != null && !(element instanceof IdentifiedItem)) {
            return false;
        } else {
            TYPE item = (TYPE) element;
            // A successful removal rebuilds the map, so an id the removed item held passes to the
            // next remaining item, in list order, that reports it.
            boolean removed = super.remove(item);
            if (removed) {
                reindex();
            }
            return removed;
        }
    }

    @Override
    public final boolean removeAll(Collection<? extends Object> elements) {
        Intrinsics.checkNotNullParameter(elements, "elements");
        boolean removed = super.removeAll(elements);
        if (removed) {
            reindex();
        }

        return removed;
    }

    /**
     * The index is rebuilt from the items left, so no id of a removed item stays; toIndex is
     * exclusive.
     */
    @Override
    public final void removeRange(int fromIndex, int toIndex) {
        super.removeRange(fromIndex, toIndex);
        reindex();
    }

    @Override
    public final void N(List<? extends TYPE> list) {
        Intrinsics.checkNotNullParameter(list, "list");
        // After super.N, the map is rebuilt from the current items.
        super.N(list);
        reindex();
    }

    /** Rebuilds the id index from the items in the list, the first of an id winning. */
    private void reindex() {
        itemsById.clear();
        Iterator<TYPE> iterator = this.iterator();

        while (iterator.hasNext()) {
            TYPE item = iterator.next();
            this.indexItem(item);
        }
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        Intrinsics.checkNotNullParameter(dest, "dest");
        super.writeToParcel(dest, flags);
        // Writes the map after the list data: the entry count, then for each entry the key and the
        // value's class and value, or a null class for a null value.
        dest.writeInt(itemsById.size());
        Iterator<Map.Entry<String, TYPE>> entryIterator = itemsById.entrySet().iterator();

        while (entryIterator.hasNext()) {
            Map.Entry<String, TYPE> entry = entryIterator.next();
            String key = entry.getKey();
            TYPE value = entry.getValue();
            dest.writeString(key);
            if (value != null) {
                // The class comes first so the reader can take its class loader for readValue.
                dest.writeSerializable(value.getClass());
                dest.writeValue(value);
            } else {
                dest.writeSerializable(null);
            }
        }

    }

    public KeyedList() {
        super(false, 1, null);
        this.itemsById = new HashMap();
    }

    public KeyedList(Parcel parcel) {
        super(parcel);
        this.itemsById = new HashMap();
        // Mirrors writeToParcel by reading count groups of key, class and value; for example,
        // count 2 reads two groups. A null class means no value follows, and that key is left out.
        int count = parcel.readInt();
        if (count > 0) {
            int index = 0;

            while (true) {
                ++index;
                String key = parcel.readString();
                Class itemClass = (Class) parcel.readSerializable();
                if (itemClass != null) {
                    itemsById.put(key, (TYPE) parcel.readValue(itemClass.getClassLoader()));
                }

                if (index >= count) {
                    break;
                }
            }
        }

    }

    public KeyedList(int initialCapacity) {
        super(initialCapacity);
        this.itemsById = new HashMap();
    }

    public KeyedList(Collection<? extends TYPE> initialElements) {
        // itemsById only exists after super returns, so the initial elements are indexed here by
        // reindex.
        super(initialElements, false, 2, null);
        this.itemsById = new HashMap();
        reindex();
    }

    // Default-argument helper; always looks only in the given list itself.
    public static IdentifiedItem findByName$default(KeyedList list, String name, boolean searchInFolders, int mask, Object marker) {
        return list.findByName(name, false);
    }

    public static final <T extends IdentifiedItem> KeyedList<T> readFromParcel(Parcel parcel, ClassLoader classLoader) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        // Expects a count and then that many values, and each add indexes its item. A count of 0
        // gives an empty list; a negative count throws.
        int size = parcel.readInt();
        if (size < 0) {
            throw new RuntimeException("Is required to be not null");
        } else {
            KeyedList<T> keyList = new KeyedList(size);

            while (size > 0) {
                T item = (T) parcel.readValue(classLoader);
                keyList.add(item);

                --size;
            }

            return keyList;
        }
    }
}

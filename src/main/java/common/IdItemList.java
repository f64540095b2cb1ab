package common;

import java.util.List;

import app.editor.options.IdentifiedItem;

/** Lookups in lists of identified items. */
public final class IdItemList {
    private IdItemList() {
    }

    /** The first item with the identifier, or null when the list has none (or is null). */
    public static <T extends IdentifiedItem> T findById(List<T> items, String id) {
        if (items != null) {
            for (T item : items) {
                if (item != null && item.getIdentifier().equals(id)) {
                    return item;
                }
            }
        }
        return null;
    }
}

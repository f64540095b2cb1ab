package app.editor.options;

import java.util.Set;

/**
 * A list item that stands for several aspects at once and shows one of them, e.g. a toggle between
 * 16:9 and 9:16. KeyedList indexes it under every id, and selecting one of them switches it there.
 */
public interface AspectSource<T> {

    /** The ids of all the aspects this item stands for; KeyedList indexes the item under each. */
    Set<String> getIdentifiers();

    /** The ids of the aspects this item can switch to. */
    Set<String> getIds();

    /** Switches the item to the aspect with this id; an unknown id keeps the current one. */
    void selectId(String id);
}

package common;

/**
 * Holds one value that a callee can replace, so the caller reads back what was set.
 */
public final class ValueHolder<T> {
    public T value;

    public ValueHolder(T value) {
        this.value = value;
    }
}

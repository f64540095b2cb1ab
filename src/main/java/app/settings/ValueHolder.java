/*
 * Exposes a single readable and writable value of type T.
 */
package app.settings;

public interface ValueHolder<T> {
    void setValue(T value);
    T getValue();
}

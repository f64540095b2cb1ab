/*
 * Objects that return to a pool and link into singly linked chains.
 */
package app.transform;

public interface Poolable
{
    void recycle();
    void clearState();
    Poolable getNext();
    void setNext(final Poolable next);
}

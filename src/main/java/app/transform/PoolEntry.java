/*
 * Pooled holder for one payload plus a singly linked chain of Poolables that are released
 * together. append() adds at the tail of the chain, tracked in owner, which starts as the entry
 * itself. recycle() frees the payload, with a Rect going back to RectPool and a Bitmap being
 * recycled, then recycles each chained object, resets owner and returns the entry to its pool.
 */
package app.transform;

import android.graphics.Bitmap;
import android.graphics.Rect;

import pool.ObjectPool;

public final class PoolEntry implements Poolable
{
    public static final Pool pool;
    /**
     * Tail of the chain; it equals this while the chain is empty, so the first append writes
     * this.next.
     */
    public Poolable owner;
    /**
     * Any object; recycle() releases only a Rect or a Bitmap and just clears the reference for
     * anything else.
     */
    public Object payload;
    public Poolable next;

    static
    {
        pool = new Pool();
    }

    public PoolEntry()
    {
        this.owner = this;
        this.payload = null;
        this.next = null;
    }

    public final void clearState()
    {
        this.payload = null;
        this.owner = this;
    }

    @Override
    public final void recycle()
    {
        final Object payload = this.payload;
        if (payload != null)
        {
            if (payload instanceof Rect)
            {
                RectPool.recycle((Rect)payload);
            }
            else if (payload instanceof Bitmap)
            {
                ((Bitmap)payload).recycle();
            }
        }
        this.payload = null;
        // Everything appended to this entry goes back to its pool with it; each is unlinked first,
        // so none is reached twice.
        Poolable item = this.next;
        this.next = null;
        while (item != null)
        {
            final Poolable following = item.getNext();
            item.setNext(null);
            item.recycle();
            item = following;
        }
        this.owner = this;
        PoolEntry.pool.recycle(this);
    }

    @Override
    public final Poolable getNext()
    {
        return this.next;
    }

    /** Links the object at the end of this entry's chain, so recycle() releases it too. */
    public final void append(final Poolable poolable)
    {
        this.owner.setNext(poolable);
        this.owner = poolable;
    }

    /**
     * Replaces the tail pointer, so later appends link after the given object.
     */
    public final void setOwner(final Poolable owner)
    {
        this.owner = owner;
    }

    @Override
    public final void setNext(final Poolable next)
    {
        this.next = next;
    }

    /**
     * Pool of entries created by EntryFactory.instance.
     */
    public static final class Pool extends ObjectPool<PoolEntry>
    {
        public Pool()
        {
            super(10000, EntryFactory.instance);
        }
    }
}

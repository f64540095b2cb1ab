/*
 * Hands out iterators over a list of layer settings from a shared, fixed-size pool so that
 * repeated loops can reuse iterator objects instead of allocating new ones. An iterator puts
 * itself into the first free pool slot the first time hasNext finds it exhausted. iterator() takes
 * a pooled instance back and rebinds it to the calling list.
 */
package app.settings;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;

import ly.img.android.pesdk.backend.model.state.AbsLayerSettings;

public final class PooledSettingsList extends ArrayList<AbsLayerSettings> {

    /** Shared pool of finished iterators that can be handed out again. */
    public static final PooledIterator[] POOL = new PooledIterator[1000];

    @Override
    public Iterator<AbsLayerSettings> iterator() {
      // Scanning and clearing slots under the POOL lock keeps two threads from claiming the same
      // iterator.
      synchronized (POOL) {
        for (int i = 0; i < 1000; i++) {
          PooledIterator it = POOL[i];
          if (it != null) {
            POOL[i] = null;
            if (it.pooled) {
              it.list = this;
              it.size = size();
              it.position = 0;
              return it;
            }
          }
        }
      }

      // Reached when no slot holds a pooled iterator, including when the pool is empty.
      return new PooledIterator(this);
    }

    public static final class PooledIterator implements Iterator {
      public PooledSettingsList list;
      public volatile boolean pooled = false;
      public int size = 0;
      public int position = 0;

      public PooledIterator(PooledSettingsList list) {
        this.list = list;
        this.size = this.list.size();
        this.position = 0;
      }

      @Override
      public boolean hasNext() {
        if (position < size) {
          return true;
        }

        if (!pooled) {
          synchronized (POOL) {
            pooled = true;
            list = null;

            a:
            for (int i = 0; i < 1000; i++) {
              if (POOL[i] == null) {
                POOL[i] = this;
                break a;
              }
            }
          }
        }
        return false;
      }

      @Override
      public Object next() {
        AbstractList list = this.list;
        return list != null ? list.get(position++) : null;
      }
    }
  }

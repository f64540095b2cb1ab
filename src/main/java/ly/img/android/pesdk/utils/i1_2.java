package ly.img.android.pesdk.utils;

import java.util.ArrayList;

/**
 * A list that is read by index while it is locked for iteration. c() locks it (false when it is
 * empty, and then it stays unlocked), b(i) yields the i-th item or null past the end, d() unlocks.
 * add and remove made while it is locked, also from inside the iteration, are held back and done
 * in their order when the last lock is released, so the indices stay stable while it is read.
 */
public final class i1_2<T> {
    private final ArrayList<T> items = new ArrayList<>();
    private final ArrayList<T> pendingItems = new ArrayList<>();
    private final ArrayList<Boolean> pendingAdds = new ArrayList<>();
    private int locks = 0;

    public synchronized boolean c() {
        if (items.isEmpty()) {
            return false;
        }
        locks++;
        return true;
    }

    public synchronized T b(int index) {
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    public synchronized void d() {
        if (locks > 0 && --locks == 0) {
            for (int i = 0; i < pendingItems.size(); i++) {
                apply(pendingItems.get(i), pendingAdds.get(i));
            }
            pendingItems.clear();
            pendingAdds.clear();
        }
    }

    public synchronized void add(T item) {
        change(item, true);
    }

    public synchronized void remove(T item) {
        change(item, false);
    }

    private void change(T item, boolean add) {
        if (locks > 0) {
            pendingItems.add(item);
            pendingAdds.add(add);
        } else {
            apply(item, add);
        }
    }

    private void apply(T item, boolean add) {
        if (add) {
            if (!items.contains(item)) {
                items.add(item);
            }
        } else {
            items.remove(item);
        }
    }
}

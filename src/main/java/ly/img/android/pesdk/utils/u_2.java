package ly.img.android.pesdk.utils;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * A list shared between threads: a holds the items, and b must be held while a is read or
 * changed.
 */
public abstract class u_2<T> {
    public final ArrayList<T> a = new ArrayList<>();
    public final ReentrantLock b = new ReentrantLock(true);
}

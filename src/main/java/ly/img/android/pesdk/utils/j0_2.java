package ly.img.android.pesdk.utils;

/**
 * A delayed call: the last value given to e is handed to c, on the main thread, once the deadline b
 * (epoch milliseconds) has passed. Moving b later before then delays the call again, so a burst of
 * values ends in one call with the newest. The worker thread a runs until the call is made and
 * is then cleared, so the next value needs a new one. The call is made on the main thread.
 */
public final class j0_2<T> {
    public volatile Thread a;
    public volatile long b;
    public b_2 c;
    public final a_2<T> e = new a_2<>();

    /** Receives the value when the deadline has passed. */
    public interface b_2 {
        void a(Object value);
    }

    /** The value waiting for the deadline; the worker waits on it. */
    public static final class a_2<T> {
        private T value;

        /** Sets the waiting value; with wake, the waiting worker checks the deadline again at once. */
        public synchronized void k(T value, boolean wake) {
            this.value = value;
            if (wake) {
                notifyAll();
            }
        }

        private T take() {
            T result = value;
            value = null;
            return result;
        }
    }

    /** Waits for the deadline, then clears a and hands the value to c on the main thread. */
    public final class c_2 extends Thread {
        @Override
        public void run() {
            T value;
            synchronized (e) {
                while (true) {
                    long wait = b - System.currentTimeMillis();
                    if (wait <= 0) {
                        value = e.take();
                        a = null;
                        break;
                    }
                    try {
                        e.wait(wait);
                    } catch (InterruptedException ignored) {
                        // The deadline is checked again.
                    }
                }
            }
            b_2 callback = c;
            if (value != null && callback != null) {
                // The delayed calls update the panels' views, so they run on the main thread.
                T delayed = value;
                new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> callback.a(delayed));
            }
        }
    }
}

/*
 * Debounces one enum event. Each postDelayed call sets an absolute deadline and starts a
 * background thread if none is waiting. That thread sleeps until the latest deadline has passed,
 * then posts a single delivery of the event to every registered listener on the main looper.
 * Calling postDelayed again while the thread waits pushes the deadline back instead of adding
 * another dispatch.
 */
package ly.img.android.pesdk.utils;

import android.os.Handler;
import android.os.Looper;

public final class DelayedDispatcher<T extends Enum<?>> {

    public DelayedDispatcher(T event) {
        this.event = event;
        listeners = new ListenerList();
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * The argument is a delay in milliseconds, e.g. postDelayed(300) at time t dispatches no
     * earlier than t+300; it returns this for chaining.
     */
    public final DelayedDispatcher<T> postDelayed(int i) {
        deadline = System.currentTimeMillis() + ((long) i);
        ensureThread();
        return this;
    }

    public final synchronized void ensureThread() {
        if (thread == null) {
            DelayThread thread = new DelayThread();
            this.thread = thread;
            thread.start();
        }
    }

    /**
     * Non-null only while a DelayThread is waiting; that thread clears it inside the dispatcher's
     * monitor just before posting.
     */
    public volatile DelayThread thread;

    /**
     * Absolute wall-clock time in milliseconds; volatile so the sleeping thread sees a later value
     * written by postDelayed.
     */
    public volatile long deadline;


    public final T event;

    public final ListenerList listeners;

    public final Handler handler;

    public final class ListenerList extends RecentList<Listener<T>> {
    }

    public final class DelayThread extends Thread {

        @Override
        public final void run() {
            super.run();
            // Sleep until the deadline, which may be pushed back while waiting
            while (true) {
                long currentTimeMillis = deadline - System.currentTimeMillis();
                // With at least 1 ms left, the thread sleeps for the remainder and then re-reads
                // the deadline, so a deadline moved later during the sleep adds another round; an
                // interrupt only ends a sleep early.
                if (currentTimeMillis >= 1) {
                    try {
                        Thread.sleep(currentTimeMillis);
                    } catch (InterruptedException ignored) {
                    }
                } else {
                    DelayedDispatcher<T> dispatcher = DelayedDispatcher.this;
                    synchronized (dispatcher) {
                        // Posts on the main looper, so the dispatch runs on the main thread.
                        // This thread ends here, so the next postDelayed starts a new one.
                        dispatcher.thread = null;
                        dispatcher.handler.post(() -> {
                            // Iterating the RecentList holds its lock for the whole loop, so other
                            // threads cannot touch or remove listeners mid-dispatch.
                            for (Listener<T> listener : dispatcher.listeners) {
                                listener.onEvent(dispatcher.event);
                            }
                        });
                    }
                    return;
                }
            }
        }
    }

    public interface Listener<T extends Enum<?>> {
        void onEvent(T event);
    }
}

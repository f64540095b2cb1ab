package sync;

/**
 * Boolean flag guarded by its own monitor. Changing the value wakes all threads waiting on it.
 */
public final class SyncFlag {

    public boolean value;

    public final SyncFlag lock;

    public final void setValue(boolean value) {
        synchronized (lock) {
            // Notifies only on an actual change; setting the current value again wakes no waiting
            // thread.
            if (this.value != value) {
                this.value = value;
                lock.notifyAll();
            }
        }
    }

    public SyncFlag(boolean startValue) {
        this.value = startValue;
        this.lock = this;
    }
}

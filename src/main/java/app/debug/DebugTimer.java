package app.debug;

import android.util.Log;

/**
 * Measures how long a step takes; stop() logs the time since startNanos under label.
 */
public final class DebugTimer {
    public String label;
    public long startNanos = System.nanoTime();

    /** Logs the elapsed time and returns it in nanoseconds. */
    public long stop() {
        long elapsed = System.nanoTime() - startNanos;
        Log.d("DebugTimer", label + ": " + (elapsed / 1000000.0) + " ms");
        return elapsed;
    }
}

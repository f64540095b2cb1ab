/*
 * Shared Callable that does nothing and returns null, for places where some task is required.
 */
package app.vision;

import java.util.concurrent.Callable;

public final class NoOpTask implements Callable<Object> {
    public static final NoOpTask INSTANCE = new NoOpTask();

    @Override // java.util.concurrent.Callable
    public final Object call() {
        return null;
    }
}

/*
 * Stand-in for the analytics SDK's crash guard: remembers the classes that threw, reports nothing.
 */
package crash;

import java.util.HashSet;
import java.util.Set;

public final class CrashGuard {
    private static final Set<Class<?>> crashing = new HashSet<>();

    public static synchronized boolean isCrashing(Class<?> type) {
        return crashing.contains(type);
    }

    public static synchronized void handleThrowable(Throwable throwable, Class<?> type) {
        crashing.add(type);
    }
}

package app.encoding;

import javax.annotation.CheckForNull;

/**
 * State checks, equality and the spread hash that the compact hash map buckets by.
 */
public final class Preconditions {
    private Preconditions() {
    }

    public static void checkState(boolean expression, Object errorMessage) {
        if (!expression) {
            throw new IllegalStateException(String.valueOf(errorMessage));
        }
    }

    public static boolean equal(@CheckForNull Object a, @CheckForNull Object b) {
        return a == b || (a != null && a.equals(b));
    }

    /**
     * The key's hashCode (0 for null) with its bits spread by multiply-rotate-multiply, so keys that
     * differ only in their high bits still land in different buckets of a small table.
     */
    public static int hash(@CheckForNull Object obj) {
        int h = obj == null ? 0 : obj.hashCode();
        return 0x1b873593 * Integer.rotateLeft(h * 0xcc9e2d51, 15);
    }
}

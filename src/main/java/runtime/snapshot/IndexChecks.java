package runtime.snapshot;

/**
 * Index checks for the snapshot-state lists.
 */
public final class IndexChecks {
    private IndexChecks() {
    }

    // Throws unless 0 <= index < size.
    public static void checkIndex(int index, int size) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("index " + index + " is out of [0, " + size + ")");
        }
    }
}

package runtime.snapshot;

/**
 * Refuses what the global snapshot does not support (entering or leaving nested snapshots).
 */
public final class SnapshotGuard {
    private SnapshotGuard() {
    }

    // Always throws; the return type lets callers write "throw" after the call.
    public static Void reject() {
        throw new IllegalStateException("Not supported by the global snapshot");
    }
}

package diagnostics;

/**
 * Describes where a call came from, for log messages.
 */
public final class DebugTrace {

    private DebugTrace() {
    }

    /**
     * The caller depth levels above the method that calls this, as "Class.method(File:line)";
     * depth 1 is the caller of that method.
     */
    public static String caller(int depth) {
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        // 0 is getStackTrace, 1 this method, 2 the method asking.
        int index = 2 + depth;
        return index < trace.length ? trace[index].toString() : "unknown caller";
    }

    /** The current stack, one frame a line, without the frames of this method. */
    public static String stackTrace() {
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        StringBuilder sb = new StringBuilder();
        for (int i = 2; i < trace.length; i++) {
            sb.append("\tat ").append(trace[i]).append('\n');
        }
        return sb.toString();
    }
}

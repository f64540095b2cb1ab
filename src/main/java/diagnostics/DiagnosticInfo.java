package diagnostics;

/**
 * Text for log messages about bad input, telling where the input was read.
 */
public final class DiagnosticInfo {

    private DiagnosticInfo() {
    }

    /**
     * The calling thread's stack, one frame a line, from the caller of describe() on.
     */
    public static String describe() {
        StackTraceElement[] stack = new Throwable().getStackTrace();
        StringBuilder sb = new StringBuilder();
        for (int i = 1; i < stack.length; i++) {
            sb.append("\tat ").append(stack[i]).append('\n');
        }
        return sb.toString();
    }
}

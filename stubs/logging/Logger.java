/*
 * Stand-in for ML Kit's Firelog telemetry logger: holds its options, sends nothing.
 */
package logging;

public final class Logger {
    public final LoggerOptions options;

    public Logger(LoggerOptions options) {
        this.options = options;
    }
}

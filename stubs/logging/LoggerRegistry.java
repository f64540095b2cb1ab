/*
 * Stand-in for ML Kit's Firelog telemetry logger registry: holds the shared LoggerCache, which
 * callers create under this class's lock.
 */
package logging;

public final class LoggerRegistry {
    public static LoggerCache cache;
}

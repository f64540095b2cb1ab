/*
 * Stand-in for ML Kit's Firelog telemetry logger options: the library name, whether Firelog is
 * enabled and the Firelog event type. Sends nothing.
 */
package logging;

import java.util.Objects;

public final class LoggerOptions {
    public final String libraryName;
    public final boolean enableFirelog;
    public final int firelogEventType;

    public LoggerOptions(String libraryName, boolean enableFirelog, int firelogEventType) {
        this.libraryName = libraryName;
        this.enableFirelog = enableFirelog;
        this.firelogEventType = firelogEventType;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof LoggerOptions)) return false;
        LoggerOptions options = (LoggerOptions) other;
        return libraryName.equals(options.libraryName) && enableFirelog == options.enableFirelog
                && firelogEventType == options.firelogEventType;
    }

    @Override
    public int hashCode() {
        return Objects.hash(libraryName, enableFirelog, firelogEventType);
    }
}

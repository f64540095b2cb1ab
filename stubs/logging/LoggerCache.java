/*
 * Stand-in for ML Kit's cache of Firelog telemetry loggers: one Logger per LoggerOptions, made on
 * first request.
 */
package logging;

import java.util.HashMap;
import java.util.Map;

public final class LoggerCache {
    private final Map<LoggerOptions, Logger> loggers;

    public LoggerCache(int initialCapacity) {
        loggers = new HashMap<>(initialCapacity);
    }

    public synchronized Logger get(LoggerOptions options) {
        Logger logger = loggers.get(options);
        if (logger == null) {
            logger = new Logger(options);
            loggers.put(options, logger);
        }
        return logger;
    }
}

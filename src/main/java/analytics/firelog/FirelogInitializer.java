/*
 * Constructing the class sets up a logger configuration. While holding the lock on
 * LoggerRegistry.class, it builds LoggerOptions for "common" with the enabled flag and event type
 * 1. It then creates the shared LoggerRegistry.cache on first use and looks those options up in
 * it, so a single constructor call does all the work.
 */
package analytics.firelog;

import logging.Logger;
import logging.LoggerCache;
import logging.LoggerOptions;
import logging.LoggerRegistry;

public final class FirelogInitializer {

  public FirelogInitializer() {
      Class<LoggerRegistry> firelog = LoggerRegistry.class;
    synchronized (firelog) {
        Boolean isEnabled = Boolean.TRUE;
        Integer numType = 1;
        if (isEnabled == null || numType == null) {
            StringBuilder message = new StringBuilder();
            if (isEnabled == null) {
                message.append(" enableFirelog");
            }
            if (numType == null) {
                message.append(" firelogEventType");
            }
            throw new IllegalStateException("Missing required properties:".concat(message.toString()));
        }
        LoggerOptions log = new LoggerOptions("common", true, numType);
        synchronized (firelog) {
            // The cache is created inside the lock on LoggerRegistry.class, so two of these
            // constructors running at once cannot each make their own.
            if (LoggerRegistry.cache == null) {
                LoggerRegistry.cache = new LoggerCache(0);
            }
            Logger result = (Logger) LoggerRegistry.cache.get(log);
        }
    }
  }
}

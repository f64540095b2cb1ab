/*
 * Small static helpers. Two methods map a code from 1 to 5 to a pair of float factors, and one
 * supplies the coroutine exception pre-handlers as an iterator.
 */
package app.services;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import kotlinx.coroutines.android.AndroidExceptionPreHandler;

import kotlinx.coroutines.CoroutineExceptionHandler;

public final class ExceptionHandlerLoader {
    /**
     * Codes 2, 3, 4 and 5 give 1.0 and code 1 gives 0.0. Any other value throws.
     */
    public static float getPrimaryFactor(int i) {
        if (i != 1) {
            if (i != 2) {
                if (i != 3) {
                    if (i != 4) {
                        if (i == 5) {
                            return 1.0f;
                        }
                        throw null;
                    }
                }
            }
            return 1.0f;
        }
        return 0.0f;
    }

    /**
     * Codes 2, 3 and 4 give -1.0, while codes 1 and 5 give 0.0. Any other value throws. For
     * example, code 3 pairs primary 1.0 with secondary -1.0.
     */
    public static float getSecondaryFactor(int i) {
        if (i != 1) {
            if (i != 2) {
                if (i != 3) {
                    if (i != 4) {
                        if (i == 5) {
                            return 0.0f;
                        }
                        throw null;
                    }
                }
            }
            return -1.0f;
        }
        return 0.0f;
    }

    // Fixed list standing in for a service lookup of the exception handlers.
    public static Iterator loadExceptionPreHandlers() {
        // Any failure while building the list is rethrown as ServiceConfigurationError, keeping
        // the cause.
        try {
            return Arrays.asList(new CoroutineExceptionHandler[]{new AndroidExceptionPreHandler()}).iterator();
        } catch (Throwable th) {
            throw new ServiceConfigurationError(th.getMessage(), th);
        }
    }
}

/*
 * Singleton whose class setup creates a GmsLogger tagged MLKitImageUtils and keeps no reference to
 * it.
 */
package app.vision;

import com.google.android.gms.common.internal.GmsLogger;

public final class MlKitLogger {
    public static MlKitLogger instance;

    static {
        new GmsLogger("MLKitImageUtils");
        instance = new MlKitLogger();
    }

    public MlKitLogger() {
    }
}

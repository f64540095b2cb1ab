package app.vision;

import androidx.appcompat.widget.l_2;

public final class MlKitLogger {
    public static MlKitLogger instance;

    static {
        // Class loading creates the shared instance. The l_2 object built here is not stored.
        new l_2("MLKitImageUtils");
        instance = new MlKitLogger();
    }

    public MlKitLogger() {
    }
}

package app.license;

import android.content.Context;
import android.content.res.Resources;

/**
 * The running application's context and resources, for code that has no Context at hand.
 */
public final class AppContextHolder {

    private static Context context;

    private AppContextHolder() {
    }

    /**
     * The application, asked once of the framework's ActivityThread (the process's main thread
     * object, which holds the application it started).
     */
    public static synchronized Context getContext() {
        if (context == null) {
            try {
                context = (Context) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("The application can't be found", e);
            }
            if (context == null) {
                throw new IllegalStateException("No application is running yet");
            }
        }
        return context;
    }

    public static Context getAppContext() {
        return getContext();
    }

    public static Resources getResources() {
        return getContext().getResources();
    }

    public static Resources getAppResources() {
        return getResources();
    }

    public static Resources getAppResource() {
        return getResources();
    }
}

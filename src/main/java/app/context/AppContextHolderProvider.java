/*
 * Lazily creates one shared AppContextHolder and returns it. Locking on INSTANCE ensures
 * concurrent first calls build it only once. Later calls return the stored holder and ignore their
 * Context argument.
 */
package app.context;

import android.content.Context;

public final class AppContextHolderProvider {

    public static AppContextHolderProvider INSTANCE = new AppContextHolderProvider();

    public AppContextHolder holder = null;


    public static AppContextHolder getHolder(Context context) {
        AppContextHolderProvider provider = INSTANCE;
        synchronized (provider) {
            if(provider.holder == null) {
                // Prefers the application context and falls back to the given context when
                // getApplicationContext returns null.
                if(context.getApplicationContext() != null) {
                    context = context.getApplicationContext();
                }
                provider.holder = new AppContextHolder(context);
            }

            return provider.holder;
        }
    }
    
}

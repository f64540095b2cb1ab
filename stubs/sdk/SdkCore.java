/*
 * Stand-in for the analytics SDK's core object: keeps the collection switch, sends nothing.
 */
package sdk;

public final class SdkCore {
    public static final SdkCore instance = new SdkCore();
    public static boolean collectionEnabled;

    /**
     * The stand-in needs no setup, so it is ready as soon as it is loaded.
     */
    public static boolean isInitialized() {
        return instance != null;
    }
}

/*
 * Stand-in for the analytics SDK's core object: keeps the collection switch, sends nothing.
 */
package sdk;

public final class SdkCore {
    public static final SdkCore instance = new SdkCore();
    public static boolean collectionEnabled;
}

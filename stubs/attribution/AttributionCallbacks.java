/*
 * Stand-in for the attribution callbacks that MainActivity hands to the AppsFlyer SDK's stand-in;
 * no attribution data ever arrives here.
 */
package attribution;

public final class AttributionCallbacks {
    public static final AttributionCallbacks listener = new AttributionCallbacks();
}

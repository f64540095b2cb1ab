/*
 * Stand-in for the analytics SDK's tracking data: holds the values that MainActivity stores.
 */
package tracking;

public final class TrackingData {
    public static String resultValue;
    public static String appsFlyerUid;
}

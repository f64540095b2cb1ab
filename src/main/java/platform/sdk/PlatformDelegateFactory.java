/*
 * Supplies Kotlin's default platform Random, choosing the implementation from the Android API
 * level. SdkVersion reads that level once, at class load, through reflection, so the class also
 * loads where android.os classes are absent. Each call to defaultPlatformRandom builds a new
 * Random object.
 */
package platform.sdk;

import kotlin.internal.jdk7.JDK7PlatformImplementations;
import kotlin.random.Random;
import random.ThreadRandom;
import random2.ThreadLocalRandomProvider;

public class PlatformDelegateFactory extends JDK7PlatformImplementations {

    @Override
    public final Random defaultPlatformRandom() {
        Integer sdkVersion = SdkVersion.SDK_INT;
        // Null, meaning an unknown level, or any level of 24 and above gets
        // ThreadLocalRandomProvider; level 23, for example, gets ThreadRandom.
        return sdkVersion == null || sdkVersion.intValue() >= 24 ? new ThreadLocalRandomProvider() : new ThreadRandom();
    }

    public static final class SdkVersion {

        public static final Integer SDK_INT;

        // Reads Build.VERSION.SDK_INT reflectively; stays null when it is missing or not positive.
        static {
            Integer sdkInt;
            try {
                Object sdkIntObj = Class.forName("android.os.Build$VERSION").getField("SDK_INT").get(null);
                if (sdkIntObj instanceof Integer) {
                    sdkInt = (Integer) sdkIntObj;
                } else {
                    sdkInt = null;
                }
            } catch (Throwable throwable) {
                sdkInt = null;
            }
            SDK_INT = sdkInt != null && sdkInt.intValue() > 0 ? sdkInt : null;
        }
    }
}

package ly.img.android.pesdk.utils;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Writes a duration for the user: "m:ss", or "h:mm:ss" from one hour on; 75 s gives "1:15".
 */
public final class DurationFormat {

    private DurationFormat() {
    }

    public static String format(long duration, TimeUnit unit) {
        long totalSeconds = unit.toSeconds(duration);
        long hours = totalSeconds / 3600;
        long minutes = totalSeconds / 60 % 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.ROOT, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.ROOT, "%d:%02d", minutes, seconds);
    }
}

/*
 * Maps the indices 1, 2 and 3 to the mode names none, solid and colorized, and joins a prefix onto
 * a name.
 */
package app.snap;

public final class SnapModeText {
    public static String modeName(int index) {
        switch (index) {
            case 1:
                return "none";
            case 2:
                return "solid";
            case 3:
                return "colorized";
            default:
                throw null;
        }
    }

    public static String concat(String prefix, String name) {
        return prefix + name;
    }
}

package enums;

/**
 * Support for enum constants that are held as ints: 0 stands for null, any other value is the
 * constant's ordinal plus one.
 */
public final class EnumSupport {

    private EnumSupport() {
    }

    /**
     * The ordinal of the constant held as {@code value}; 0 (null) throws.
     */
    public static int ordinal(int value) {
        return Ordinals.ordinal(value);
    }

    /**
     * All constants of an enum with {@code count} constants, in ordinal order, as int values.
     */
    public static int[] values(int count) {
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = i + 1;
        }
        return values;
    }
}

package enums;

/**
 * Ordinals of enum constants that are held as ints: 0 stands for null, any other value is the
 * constant's ordinal plus one.
 */
public final class Ordinals {

    private Ordinals() {
    }

    /**
     * The ordinal of the constant held as {@code value}; 0 (null) throws.
     */
    public static int ordinal(int value) {
        if (value == 0) {
            throw new NullPointerException("ordinal of a null enum constant");
        }
        return value - 1;
    }
}

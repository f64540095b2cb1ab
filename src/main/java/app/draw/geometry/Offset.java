package app.draw.geometry;

/**
 * A point packed into a long: x's float bits in the high 32 bits, y's in the low 32 bits.
 */
public final class Offset {
    private Offset() {
    }

    public static float getX(long offset) {
        return Float.intBitsToFloat((int) (offset >>> 32));
    }

    public static float getY(long offset) {
        return Float.intBitsToFloat((int) (offset & 0xFFFFFFFFL));
    }
}

package app.draw.geometry;

/**
 * A corner's radii packed into a long: the horizontal radius's float bits in the high 32 bits,
 * the vertical one's in the low 32 bits.
 */
public final class CornerRadius {
    private CornerRadius() {
    }

    public static float getX(long cornerRadius) {
        return Float.intBitsToFloat((int) (cornerRadius >>> 32));
    }

    public static float getY(long cornerRadius) {
        return Float.intBitsToFloat((int) (cornerRadius & 0xFFFFFFFFL));
    }
}

package app.color;

/**
 * Color models packed into a long: the component count in the high 32 bits, the model id in the
 * low 32 bits.
 */
public final class ColorValue {
    public static final long RGB = pack(3, 0);
    public static final long XYZ = pack(3, 1);
    public static final long LAB = pack(3, 2);
    public static final long CMYK = pack(4, 3);

    public static long pack(int componentCount, int id) {
        return ((long) componentCount << 32) | (id & 0xFFFFFFFFL);
    }

    public static boolean modelsEqual(long model, long other) {
        return model == other;
    }

    public static String modelName(long model) {
        if (model == RGB) {
            return "Rgb";
        } else if (model == XYZ) {
            return "Xyz";
        } else if (model == LAB) {
            return "Lab";
        } else if (model == CMYK) {
            return "Cmyk";
        }
        return "Unknown";
    }
}

package unit;

import app.editor2.CommonUtils;

/**
 * The display's scale: pixels per dp, and the user's font scale on top of it for text. Its
 * conversions are in DefaultImpls.
 */
public interface Density {
    float getDensity();

    float getFontScale();

    default float toPx(float dp) {
        return DefaultImpls.toPx(this, dp);
    }

    default float toPx(long sp) {
        return DefaultImpls.toPx(this, sp);
    }

    default int roundToPx(float dp) {
        return DefaultImpls.roundToPx(this, dp);
    }

    default long toSize(long dpSize) {
        return DefaultImpls.toSize(this, dpSize);
    }

    /**
     * Conversions from dp and sp to pixels.
     */
    final class DefaultImpls {
        /**
         * The unit of a text size that is in sp, in the high 32 bits of the packed size.
         */
        public static final long UNIT_SP = 1L << 32;

        private DefaultImpls() {
        }

        public static float toPx(Density density, float dp) {
            return dp * density.getDensity();
        }

        /**
         * A text size packed into a long, its unit in the high 32 bits and its value's float bits
         * in the low 32 bits. Only sp turn into pixels: they are scaled by the font scale, then by
         * the density.
         */
        public static float toPx(Density density, long sp) {
            if ((sp & 0xFFFFFFFF00000000L) != UNIT_SP) {
                throw new IllegalStateException("Only Sp can convert to Px");
            }
            float value = Float.intBitsToFloat((int) (sp & 0xFFFFFFFFL));
            return toPx(density, value * density.getFontScale());
        }

        /**
         * The pixels rounded to the nearest whole one: 1.5 dp at density 3 gives 5 (4.5 rounded up).
         */
        public static int roundToPx(Density density, float dp) {
            return Math.round(toPx(density, dp));
        }

        /**
         * A width and height in dp, packed as app.draw.geometry.Size packs its pixels, turned into
         * a Size in pixels.
         */
        public static long toSize(Density density, long dpSize) {
            float width = toPx(density, Float.intBitsToFloat((int) (dpSize >>> 32)));
            float height = toPx(density, Float.intBitsToFloat((int) (dpSize & 0xFFFFFFFFL)));
            return CommonUtils.packFloats(width, height);
        }
    }
}

package app.colormath;

import app.color.ChromaticAdaptation;
import app.color.ColorSpace;
import app.color.ColorValue;
import app.color.Illuminant;
import app.color.RgbColorSpace;
import app.common.CommonUtils;

/**
 * 3x3 matrix helpers for color space conversion. Matrices are float[9] in column-major order.
 */
public final class ColorMath {

    public static float[] multiply(float[] lhs, float[] rhs) {
        float[] r = new float[9];
        for (int col = 0; col < 3; col++) {
            for (int row = 0; row < 3; row++) {
                r[col * 3 + row] = lhs[row] * rhs[col * 3] + lhs[3 + row] * rhs[col * 3 + 1] + lhs[6 + row] * rhs[col * 3 + 2];
            }
        }
        return r;
    }

    /**
     * Multiplies the 3-vector in place and returns it.
     */
    public static float[] multiplyVector(float[] lhs, float[] rhs) {
        float a = rhs[0];
        float b = rhs[1];
        float c = rhs[2];
        rhs[0] = lhs[0] * a + lhs[3] * b + lhs[6] * c;
        rhs[1] = lhs[1] * a + lhs[4] * b + lhs[7] * c;
        rhs[2] = lhs[2] * a + lhs[5] * b + lhs[8] * c;
        return rhs;
    }

    /**
     * The diagonal matrix of the 3-vector lhs times rhs: row i of rhs is scaled by lhs[i].
     */
    public static float[] multiplyDiagonal(float[] lhs, float[] rhs) {
        float[] r = new float[9];
        for (int i = 0; i < 9; i++) {
            r[i] = lhs[i % 3] * rhs[i];
        }
        return r;
    }

    public static float[] invert(float[] m) {
        float a = m[0], b = m[3], c = m[6];
        float d = m[1], e = m[4], f = m[7];
        float g = m[2], h = m[5], i = m[8];
        float A = e * i - f * h;
        float B = f * g - d * i;
        float C = d * h - e * g;
        float det = a * A + b * B + c * C;
        float[] r = new float[9];
        r[0] = A / det;
        r[1] = B / det;
        r[2] = C / det;
        r[3] = (c * h - b * i) / det;
        r[4] = (a * i - c * g) / det;
        r[5] = (b * g - a * h) / det;
        r[6] = (b * f - c * e) / det;
        r[7] = (c * d - a * f) / det;
        r[8] = (a * e - b * d) / det;
        return r;
    }

    /**
     * Whether two white points are the same, within 1e-3 in x and y.
     */
    public static boolean compare(Illuminant a, Illuminant b) {
        if (a == b) {
            return true;
        }
        return Math.abs(a.x - b.x) < 1e-3f && Math.abs(a.y - b.y) < 1e-3f;
    }

    /**
     * The XYZ-to-XYZ matrix that adapts colors seen under srcWhite (XYZ) to dstWhite (XYZ), in the
     * cone space of the given adaptation matrix.
     */
    public static float[] chromaticAdaptation(float[] matrix, float[] srcWhite, float[] dstWhite) {
        float[] srcLms = multiplyVector(matrix, srcWhite.clone());
        float[] dstLms = multiplyVector(matrix, dstWhite.clone());
        float[] scale = {dstLms[0] / srcLms[0], dstLms[1] / srcLms[1], dstLms[2] / srcLms[2]};
        return multiply(invert(matrix), multiplyDiagonal(scale, matrix));
    }

    /**
     * An RGB space with its white point moved to the reference white, with the default
     * adaptation; other spaces, and RGB spaces already on the reference white, come back as they
     * are. The adapted space has the id -1.
     */
    public static ColorSpace adapt(ColorSpace space) {
        if (!ColorValue.modelsEqual(space.model, ColorValue.RGB)) {
            return space;
        }
        RgbColorSpace rgb = (RgbColorSpace) space;
        if (compare(rgb.whitePoint, CommonUtils.REFERENCE_WHITE_POINT)) {
            return space;
        }
        float[] adaptation = chromaticAdaptation(ChromaticAdaptation.DEFAULT.matrix, rgb.whitePoint.toXyz(), CommonUtils.REFERENCE_WHITE_XYZ.clone());
        return new RgbColorSpace(rgb.name, multiply(adaptation, rgb.toXyzMatrix), CommonUtils.REFERENCE_WHITE_POINT, rgb.toLinear, rgb.fromLinear, rgb.min, rgb.max, -1);
    }
}

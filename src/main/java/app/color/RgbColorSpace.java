/*
 * Converts colours between this space's encoded RGB and XYZ. toXyz linearizes each component with
 * toLinear, then multiplies by toXyzMatrix; fromXyz undoes this in reverse order, first the
 * inverted matrix, then fromLinear. Both overwrite the caller's array.
 */
package app.color;

import app.colormath.ColorMath;

import kotlin.jvm.functions.Function1;

/**
 * An RGB color space: a white point, the matrix from linear RGB to XYZ (column-major) and the
 * transfer functions between encoded and linear values.
 */
public class RgbColorSpace extends ColorSpace {
    public final Illuminant whitePoint;

    public final float[] toXyzMatrix;

    public final float[] fromXyzMatrix;

    public final Function1<Double, Double> toLinear;

    public final Function1<Double, Double> fromLinear;

    public final float min;

    public final float max;

    public RgbColorSpace(String name, float[] toXyzMatrix, Illuminant whitePoint, Function1<Double, Double> toLinear, Function1<Double, Double> fromLinear, float min, float max, int id) {
        super(name, ColorValue.RGB, id);
        this.whitePoint = whitePoint;
        this.toXyzMatrix = toXyzMatrix;
        // The inverse is computed once here, so each fromXyz call reuses it rather than inverting
        // again.
        this.fromXyzMatrix = ColorMath.invert(toXyzMatrix);
        this.toLinear = toLinear;
        this.fromLinear = fromLinear;
        this.min = min;
        this.max = max;
    }

    @Override
    public float minValue(int component) {
        // The component index is ignored: every channel shares one range.
        return min;
    }

    @Override
    public float maxValue(int component) {
        return max;
    }

    /**
     * Changes values in place and returns them.
     */
    @Override
    public float[] toXyz(float[] values) {
        for (int i = 0; i < 3; i++) {
            values[i] = (float) toLinear.invoke((double) values[i]).doubleValue();
        }
        // multiplyVector writes into values, so the caller's array ends up holding X, Y, Z.
        return ColorMath.multiplyVector(toXyzMatrix, values);
    }

    @Override
    public float[] fromXyz(float[] values) {
        // The matrix must come before the transfer function, mirroring toXyz, because it works on
        // linear values.
        ColorMath.multiplyVector(fromXyzMatrix, values);
        for (int i = 0; i < 3; i++) {
            values[i] = (float) fromLinear.invoke((double) values[i]).doubleValue();
        }
        return values;
    }
}

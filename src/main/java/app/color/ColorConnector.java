/*
 * Converts color values between two color spaces. The general path sends values through the source
 * space's toXyz, optionally multiplies the XYZ result channel by channel with white-point ratios,
 * and then calls the destination's fromXyz. RgbConnector instead folds both spaces into one 3x3
 * matrix when it is built, so each conversion is linearize, multiply, re-encode. The ratios and
 * matrices are computed once in the constructors and only read by convert.
 */
package app.color;

import java.util.Arrays;

import app.common.CommonUtils;

import app.colormath.ColorMath;

public class ColorConnector {
    public final ColorSpace source;

    public final ColorSpace destination;

    /**
     * Per-channel XYZ scale factors, set only for render intent 3 when exactly one side uses the
     * RGB model; otherwise null, which convert treats as no scaling.
     */
    public final float[] transform;

    /**
     * Uses the two-argument base constructor, so the inherited source and destination are the
     * spaces as given and transform stays null; its own convert uses the combined matrix instead
     * of the XYZ round trip.
     */
    public static final class RgbConnector extends ColorConnector {
        public final RgbColorSpace sourceRgb;

        public final RgbColorSpace destinationRgb;

        public final float[] matrix;

        public RgbConnector(RgbColorSpace sourceSpace, RgbColorSpace destinationSpace, int renderIntent) {
            super(sourceSpace, destinationSpace);
            this.sourceRgb = sourceSpace;
            this.destinationRgb = destinationSpace;
            boolean sameWhitePoint = ColorMath.compare(sourceSpace.whitePoint, destinationSpace.whitePoint);
            float[] combined;
            if (sameWhitePoint) {
                // Equal white points need no adaptation; the source toXyz matrix is the right
                // operand, so it acts on a column vector first and the destination fromXyz matrix
                // second.
                combined = ColorMath.multiply(destinationSpace.fromXyzMatrix, sourceSpace.toXyzMatrix);
            } else {
                float[] sourceToXyz = sourceSpace.toXyzMatrix;
                float[] destinationFromXyz = destinationSpace.fromXyzMatrix;
                float[] sourceWhite = sourceSpace.whitePoint.toXyz();
                float[] destinationWhite = destinationSpace.whitePoint.toXyz();
                Illuminant referenceWhite = CommonUtils.REFERENCE_WHITE_POINT;
                // Bring both spaces to the reference white before combining them.
                if (!ColorMath.compare(sourceSpace.whitePoint, referenceWhite)) {
                    float[] adaptation = ChromaticAdaptation.DEFAULT.matrix;
                    // A copy of the reference white is passed to chromaticAdaptation rather than
                    // the shared constant array itself.
                    float[] referenceXyz = Arrays.copyOf(CommonUtils.REFERENCE_WHITE_XYZ, 3);
                    sourceToXyz = ColorMath.multiply(ColorMath.chromaticAdaptation(adaptation, sourceWhite, referenceXyz), sourceSpace.toXyzMatrix);
                }
                if (!ColorMath.compare(destinationSpace.whitePoint, referenceWhite)) {
                    float[] adaptation = ChromaticAdaptation.DEFAULT.matrix;
                    float[] referenceXyz = Arrays.copyOf(CommonUtils.REFERENCE_WHITE_XYZ, 3);
                    // The destination side adapts its toXyz matrix and inverts the product instead
                    // of using fromXyzMatrix, so the inverse matches the adapted forward matrix.
                    destinationFromXyz = ColorMath.invert(ColorMath.multiply(ColorMath.chromaticAdaptation(adaptation, destinationWhite, referenceXyz), destinationSpace.toXyzMatrix));
                }
                // Intent 3 additionally scales by the ratio of the two white points.
                combined = ColorMath.multiply(destinationFromXyz, renderIntent == 3
                        ? ColorMath.multiplyDiagonal(new float[]{sourceWhite[0] / destinationWhite[0], sourceWhite[1] / destinationWhite[1], sourceWhite[2] / destinationWhite[2]}, sourceToXyz)
                        : sourceToXyz);
            }
            // Example for intent 3: a source white XYZ of (0.9, 1.0, 1.2) with a destination white
            // of (1.0, 1.0, 1.0) gives the diagonal (0.9, 1.0, 1.2), applied after sourceToXyz;
            // the ratio uses the unadapted white points.
            this.matrix = combined;
        }

        /**
         * Works in place: the first three entries of the caller's array are linearized with the
         * source transfer function, multiplied by the matrix, re-encoded with the destination
         * transfer function, and the same array is returned.
         */
        @Override
        public final float[] convert(float[] values) {
            values[0] = (float) ((Number) this.sourceRgb.toLinear.invoke(Double.valueOf((double) values[0]))).doubleValue();
            values[1] = (float) ((Number) this.sourceRgb.toLinear.invoke(Double.valueOf((double) values[1]))).doubleValue();
            values[2] = (float) ((Number) this.sourceRgb.toLinear.invoke(Double.valueOf((double) values[2]))).doubleValue();
            ColorMath.multiplyVector(this.matrix, values);
            values[0] = (float) ((Number) this.destinationRgb.fromLinear.invoke(Double.valueOf((double) values[0]))).doubleValue();
            values[1] = (float) ((Number) this.destinationRgb.fromLinear.invoke(Double.valueOf((double) values[1]))).doubleValue();
            values[2] = (float) ((Number) this.destinationRgb.fromLinear.invoke(Double.valueOf((double) values[2]))).doubleValue();
            return values;
        }
    }

    public ColorConnector(ColorSpace source, ColorSpace destination) {
        this.source = source;
        this.destination = destination;
        this.transform = null;
    }

    /**
     * RGB-model spaces are stored after passing through ColorMath.adapt, while the white-point
     * ratio is worked out from the spaces as passed in.
     */
    public ColorConnector(ColorSpace source, ColorSpace destination, int renderIntent) {
        float[] ratio;
        long rgbModel = ColorValue.RGB;
        boolean sourceIsRgbModel = ColorValue.modelsEqual(source.model, rgbModel);
        ColorSpace adaptedSource = source;
        if (sourceIsRgbModel) {
            adaptedSource = ColorMath.adapt(source);
        }
        ColorSpace adaptedDestination = destination;
        if (ColorValue.modelsEqual(destination.model, rgbModel)) {
            adaptedDestination = ColorMath.adapt(destination);
        }
        if (renderIntent == 3) {
            boolean sourceRgb = ColorValue.modelsEqual(source.model, rgbModel);
            boolean destinationRgb = ColorValue.modelsEqual(destination.model, rgbModel);
            if (!sourceRgb || !destinationRgb) {
                if (sourceRgb || destinationRgb) {
                    // Exactly one side is RGB here; that side supplies its own white point and the
                    // other side the reference white. For an RGB source with white W the ratio is
                    // W divided by the reference white, component by component; for an RGB
                    // destination it is the reverse.
                    RgbColorSpace rgbSpace = (RgbColorSpace) (!sourceRgb ? destination : source);
                    float[] sourceWhite = sourceRgb ? rgbSpace.whitePoint.toXyz() : CommonUtils.REFERENCE_WHITE_XYZ;
                    float[] destinationWhite = destinationRgb ? rgbSpace.whitePoint.toXyz() : CommonUtils.REFERENCE_WHITE_XYZ;
                    ratio = new float[]{sourceWhite[0] / destinationWhite[0], sourceWhite[1] / destinationWhite[1], sourceWhite[2] / destinationWhite[2]};
                } else {
                    ratio = null;
                }
            } else {
                ratio = null;
            }
        } else {
            ratio = null;
        }
        this.source = adaptedSource;
        this.destination = adaptedDestination;
        this.transform = ratio;
    }

    public float[] convert(float[] values) {
        float[] xyz = this.source.toXyz(values);
        float[] ratio = this.transform;
        if (ratio != null) {
            xyz[0] = xyz[0] * ratio[0];
            xyz[1] = xyz[1] * ratio[1];
            xyz[2] = xyz[2] * ratio[2];
        }
        return this.destination.fromXyz(xyz);
    }
}

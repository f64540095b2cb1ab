/*
 * Builds a shader pair that adds local contrast to mid tones: each pixel is compared with the mean
 * of its 3x3 neighbourhood, the positive difference is boosted, an exposure lift is applied, and
 * the result goes through a 4x4 colour matrix plus offset. setColorMatrix turns an Android
 * ColorMatrix into the u_colorMatrix and u_colorOffset uniforms, fetching each location on first
 * use and caching it in an int field where -1 means not yet fetched. resetLocations clears those
 * caches together.
 */
package app.filter;

import android.graphics.ColorMatrix;
import android.opengl.GLES20;
import app.gl.FragmentShader;
import app.gl.ShaderProgram;
import app.gl.VertexShader;

public final class ClarityProgram extends ShaderProgram{

    public int imageLocation = -1;
    public int pixelDimensionLocation = -1;
    public int clarityLocation = -1;
    public int colorMatrixLocation = -1;
    public int colorOffsetLocation = -1;

    /**
     * Scratch storage for the 16 matrix values sent by setColorMatrix; it is refilled on every
     * call.
     */
    public final float[] colorMatrixValues = new float[16];

    /**
     * In the fragment stage mergedColor averages the centre texel and its eight neighbours one
     * u_pixelDimension step away; both colours are un-premultiplied before comparing and
     * premultiplied again at the end. The high-pass term is clamped to 0..10 before it is added,
     * so it can only raise channels, never lower them. grayValue is held in 0.111111..0.999999; at
     * the low end the second smoothstep gets t = (0.11 - 0.111111) / -0.111111 = 0.01, so
     * frequenceFactor is about 0.0003 and the pixel is nearly untouched.
     */
    public ClarityProgram() {
        // With u_clarity 1 and a frequenceFactor of 1, the exposure step scales rgb by 2^0.27,
        // about 1.21.
        super(new VertexShader("attribute vec4 a_position;\n" +
                        "attribute vec4 a_texCoord;\n" +
                        "\n" +
                        "varying highp vec2 v_texCoord;\n" +
                        "\n" +
                        "void main() {\n" +
                        "    gl_Position = a_position;\n" +
                        "    v_texCoord = a_texCoord.xy;\n" +
                        "}"),
              new FragmentShader("precision mediump float;\n" +
                      "\n" +
                      "// Input Image with config WRAP_S and WRAP_T: CLAMP_TO_EDGE\n" +
                      "uniform #INPUT_TYPE u_image;\n" +
                      "\n" +
                      "// Size of one pixel == vec2(1.0 / u_image.width, 1.0 / u_image.height)\n" +
                      "uniform vec2 u_pixelDimension;\n" +
                      "\n" +
                      "// Range (-1.0 - 1.0)\n" +
                      "uniform float u_clarity;\n" +
                      "\n" +
                      "varying vec2 v_texCoord;\n" +
                      "\n" +
                      "uniform mat4 u_colorMatrix;\n" +
                      "uniform vec4 u_colorOffset;\n" +
                      "\n" +
                      "const float EPSILON = 0.000001;\n" +
                      "\n" +
                      "void main() {\n" +
                      "    vec4 color = texture2D(u_image, v_texCoord);\n" +
                      "\n" +
                      "    vec4 mergedColor = color;\n" +
                      "    mergedColor += texture2D(u_image, v_texCoord + vec2(-u_pixelDimension.x, -u_pixelDimension.y));\n" +
                      "    mergedColor += texture2D(u_image, v_texCoord + vec2(-u_pixelDimension.x,                 0.0));\n" +
                      "    mergedColor += texture2D(u_image, v_texCoord + vec2(-u_pixelDimension.x,  u_pixelDimension.y));\n" +
                      "\n" +
                      "    mergedColor += texture2D(u_image, v_texCoord + vec2(                0.0, -u_pixelDimension.y));\n" +
                      "    mergedColor += texture2D(u_image, v_texCoord + vec2(                0.0,  u_pixelDimension.y));\n" +
                      "\n" +
                      "    mergedColor += texture2D(u_image, v_texCoord + vec2( u_pixelDimension.x, -u_pixelDimension.y));\n" +
                      "    mergedColor += texture2D(u_image, v_texCoord + vec2( u_pixelDimension.x,                 0.0));\n" +
                      "    mergedColor += texture2D(u_image, v_texCoord + vec2( u_pixelDimension.x,  u_pixelDimension.y));\n" +
                      "\n" +
                      "    mergedColor /= 9.0;\n" +
                      "\n" +
                      "    color.rgb /= max(color.a, EPSILON);       // Revert premultiplied alpha\n" +
                      "    mergedColor.rgb /= max(mergedColor.a, EPSILON); // Revert premultiplied alpha\n" +
                      "\n" +
                      "    float grayValue = clamp(color.r * 0.3 + color.g * 0.59 + color.b * 0.1, 0.111111, 0.999999);\n" +
                      "    // 1.0 and 0.0 result in white not black, therefore we clamp\n" +
                      "\n" +
                      "    // Here we create a function that will map values below 0.1 to 0. Values above 0.2 will be mapped to 1,\n" +
                      "    // and for values between 0.1 and 0.2 it will produce a gradient.\n" +
                      "    // The funtion is mirror at 0.5, meaning values between 0.8 and 0.9 will result in a decending gradient.\n" +
                      "    // And values above 0.9 will be mapped to 0.\n" +
                      "    float frequenceFactor = min(smoothstep(1.0 - grayValue, 0.0, 0.11), smoothstep(grayValue, 0.0, 0.11));\n" +
                      "\n" +
                      "    // here we apply the high pass filter. Its strength is determined by the uniform ,\n" +
                      "    // and the frequence factor. That means the only the mid tones are affected by this filter.\n" +
                      "    // Clarity input is ranging from -1 to 1. But we want to strengthen the effect.\n" +
                      "    // Therefore we see this little magic number '3.7'.\n" +
                      "    color = clamp(color + clamp((color - mergedColor) * u_clarity * 3.7 * frequenceFactor, 0.0, 10.0), 0.0, 1.0);\n" +
                      "\n" +
                      "    // apply exposure but only to the mid tones.\n" +
                      "    color.rgb = color.rgb * pow(2.0, u_clarity * 0.27 * frequenceFactor);\n" +
                      "\n" +
                      "    // apply contrast and desaturation matrix\n" +
                      "\n" +
                      "\n" +
                      "    color = clamp(color * u_colorMatrix + u_colorOffset, 0.0, 1.0);\n" +
                      "\n" +
                      "    color.rgb *= color.a; // Do premultiplie alpha\n" +
                      "\n" +
                      "    gl_FragColor = clamp(color, 0.0, 1.0);\n" +
                      "}"));

    }

    public void setColorMatrix(final ColorMatrix colorMatrix) {
        // getArray gives the 20 values of the Android 4x5 matrix row by row: entries 0..3, 5..8,
        // 10..13 and 15..18 are the RGBA multipliers, and 4, 9, 14 and 19 are the per-channel
        // offsets.
        final float[] matrixValues = colorMatrix.getArray();

        // Create 4x4 color matrix from the 4x5 color matrix
        System.arraycopy(matrixValues,  0, colorMatrixValues,  0, 4);
        System.arraycopy(matrixValues,  5, colorMatrixValues,  4, 4);
        System.arraycopy(matrixValues, 10, colorMatrixValues,  8, 4);
        System.arraycopy(matrixValues, 15, colorMatrixValues, 12, 4);

        final float[] values = colorMatrixValues;
        // The location is fetched once and kept until resetLocations sets it back to -1.
        if (colorMatrixLocation == -1) {
            colorMatrixLocation = getUniformLocation("u_colorMatrix");
        }
        // With transpose false GL reads the 16 values column by column, so each Android row
        // becomes a column of u_colorMatrix; the shader's color * u_colorMatrix then dots the
        // colour with that column, which matches the Android row applied to the colour.
        GLES20.glUniformMatrix4fv(colorMatrixLocation, 1, false, values, 0);

        // Create color offset
        final float offsetR = matrixValues[4] / 255f;
        // Like the red offset, these are divided by 255 because ColorMatrix offsets use the 0..255
        // scale while the shader works in 0..1; an offset of 51 becomes 0.2.
        final float offsetG = matrixValues[9] / 255f;
        final float offsetB = matrixValues[14] / 255f;
        final float offsetA = matrixValues[19] / 255f;

        if (colorOffsetLocation == -1) {
            colorOffsetLocation = getUniformLocation("u_colorOffset");
        }
        // The multipliers were sent earlier in this same call, so one setColorMatrix keeps both
        // uniforms in step.
        GLES20.glUniform4f(colorOffsetLocation, offsetR, offsetG, offsetB, offsetA);
    }

    @Override
    public final void resetLocations() {
        imageLocation = -1;
        pixelDimensionLocation = -1;
        clarityLocation = -1;
        colorMatrixLocation = -1;
        colorOffsetLocation = -1;
    }
}

/*
 * Adjusts the colours of a premultiplied-alpha image in one GPU pass. The constructor supplies a
 * pass-through vertex shader and a fragment shader that does several things in order: it
 * un-premultiplies each texel, applies temperature, gamma and shadows/highlights, then a 4x4
 * colour matrix plus offset, then a blacks/whites remap, and finally premultiplies again. The Java
 * side caches uniform locations in int fields that hold -1 until looked up. setColorMatrix
 * resolves its two locations on demand and uploads an Android ColorMatrix, and resetLocations
 * returns every cached location to -1 so later lookups are done afresh.
 */
package app.filter;

import android.graphics.ColorMatrix;
import android.opengl.GLES20;

import app.gl.FragmentShader;
import app.gl.ShaderProgram;
import app.gl.VertexShader;

public final class ColorAdjustProgram extends ShaderProgram {

    /**
     * Each *Location field caches a uniform location from getUniformLocation; -1, also what GL
     * returns for an unknown name, marks one not yet looked up.
     */
    public int imageLocation;
    public int blacksLocation;
    public int whitesLocation;
    public int temperatureLocation;
    public int gammaLocation;
    public int shadowsLocation;
    public int highlightsLocation;
    public int colorMatrixLocation;
    public int colorOffsetLocation;
    /**
     * Scratch buffer of 16 floats, created once and never reallocated; every setColorMatrix call
     * overwrites the values uploaded by the previous call.
     */
    public final float[] colorMatrixValues;

    public ColorAdjustProgram() {
        // Each optional fragment stage is skipped when its uniform is neutral (temperature 0,
        // gamma 1, shadows and highlights 0, whites and blacks 0); the matrix stage runs for every
        // fragment. Dividing by max(alpha, EPSILON) avoids division by zero at alpha 0, and stored
        // red 0.4 at alpha 0.5 becomes 0.8 before editing. Gamma 2.0 maps 0.25 to pow(0.25, 0.5) =
        // 0.5. Blacks 0.2 with whites 0 remaps 0..1 to 0.1..1.0, so 0.5 becomes 0.55.
        super(
                new VertexShader("" +
                  "attribute vec4 a_position;\n" +
                  "attribute vec4 a_texCoord;\n" +
                  "\n" +
                  "varying highp vec2 v_texCoord;\n" +
                  "\n" +
                  "void main() {\n" +
                  "    gl_Position = a_position;\n" +
                  "    v_texCoord = a_texCoord.xy;\n" +
                  "}"),

                new FragmentShader("" +
                  "precision mediump float;\n" +
                  "\n" +
                  "varying vec2 v_texCoord;\n" +
                  "uniform #INPUT_TYPE u_image;\n" +
                  "\n" +
                  "uniform float u_blacks;\n" +
                  "uniform float u_whites;\n" +
                  "uniform float u_temperature;\n" +
                  "\n" +
                  "uniform float u_gamma;\n" +
                  "uniform float u_shadows;\n" +
                  "uniform float u_highlights;\n" +
                  "\n" +
                  "uniform mat4 u_colorMatrix;\n" +
                  "uniform vec4 u_colorOffset;\n" +
                  "\n" +
                  "const float EPSILON = 0.0000001;\n" +
                  "\n" +
                  "const mediump vec3 warmFilter = vec3(0.93, 0.54, 0.0);\n" +
                  "const mediump mat3 RGBtoYIQ = mat3(0.299, 0.587, 0.114, 0.596, -0.274, -0.322, 0.212, -0.523, 0.311);\n" +
                  "const mediump mat3 YIQtoRGB = mat3(1.0, 0.956, 0.621, 1.0, -0.272, -0.647, 1.0, -1.105, 1.702);\n" +
                  "\n" +
                  "vec3 map(vec3 x, float in_min, float in_max, float out_min, float out_max) {\n" +
                  "  return (x - in_min) * (out_max - out_min) / (in_max - in_min) + out_min;\n" +
                  "}\n" +
                  "\n" +
                  "const float tint = 0.0;\n" +
                  "vec4 temprature(vec4 color) {\n" +
                  "\n" +
                  "  vec3 yiq = RGBtoYIQ * color.rgb;\n" +
                  "  yiq.b = clamp(yiq.b + tint * 0.5226 * 0.1, -0.5226, 0.5226);\n" +
                  "\n" +
                  "  vec3 rgb = YIQtoRGB * yiq;\n" +
                  "  vec3 processed = mix(\n" +
                  "    (1.0 - 2.0 * (1.0 - rgb) * (1.0 - warmFilter)),\n" +
                  "    (2.0 * rgb * warmFilter),\n" +
                  "    vec3(rgb.r < 0.5, rgb.g < 0.5, rgb.b < 0.5)\n" +
                  "  );\n" +
                  "\n" +
                  "  return vec4(mix(rgb, processed, u_temperature), color.a);\n" +
                  "}\n" +
                  "\n" +
                  "\n" +
                  "float calculateLuminance(vec3 rgb) {\n" +
                  "    // This is the luminance calculation part of the RGB to HSL formular.\n" +
                  "    vec4 p = mix(\n" +
                  "        vec4(rgb.gb, 0.0, -1.0 / 3.0),\n" +
                  "        vec4(rgb.bg, -1.0, 2.0 / 3.0),\n" +
                  "        vec4(rgb.g < rgb.b)\n" +
                  "    );\n" +
                  "\n" +
                  "    vec4 q = mix(\n" +
                  "        vec4(rgb.r, p.yzx),\n" +
                  "        vec4(p.xyw, rgb.r),\n" +
                  "        vec4(rgb.r < p.x)\n" +
                  "    );\n" +
                  "\n" +
                  "    float croma = q.x - min(q.w, q.y);\n" +
                  "    float luminance = q.x - croma * 0.5;\n" +
                  "    return luminance;\n" +
                  "}\n" +
                  "\n" +
                  "vec4 shadowAndHighlight(vec4 color) {\n" +
                  "  // Apply shadows and highlights\n" +
                  "  float luminance = calculateLuminance(color.rgb);\n" +
                  "  float shadow = u_shadows >= 0.0\n" +
                  "    ? clamp(\n" +
                  "            pow(luminance, 1.0 / (u_shadows + 1.0))\n" +
                  "          + pow(luminance, 2.0 / (u_shadows + 1.0))  * -0.76\n" +
                  "          - luminance\n" +
                  "    , 0.0, max(u_shadows, 1.0))\n" +
                  "    : -clamp(\n" +
                  "            pow(luminance, 1.0 / (-u_shadows + 1.0))\n" +
                  "          + pow(luminance, 2.0 / (-u_shadows + 1.0)) * -0.76\n" +
                  "          - luminance\n" +
                  "    , 0.0, max(-u_shadows, 1.0));\n" +
                  "\n" +
                  "  float highlight = u_highlights < 0.0\n" +
                  "    ? clamp(\n" +
                  "          1.0\n" +
                  "          - pow(1.0 - luminance, 1.0 / (1.0 - u_highlights))\n" +
                  "          - pow(1.0 - luminance, 2.0 / (1.0 - u_highlights)) * -0.8\n" +
                  "          - luminance\n" +
                  "     , -1.0, 0.0)\n" +
                  "    : -clamp(\n" +
                  "          1.0\n" +
                  "          - pow(1.0 - luminance, 1.0 / (1.0 + u_highlights))\n" +
                  "          - pow(1.0 - luminance, 2.0 / (1.0 + u_highlights)) * -0.8\n" +
                  "          - luminance\n" +
                  "     , -1.0, 0.0);\n" +
                  "\n" +
                  "  // Bright color need more contrast and dark color need more brightness.\n" +
                  "  // This is to keep saturatation because the color information of a dark colors is lost.\n" +
                  "  float shadowContrast   = shadow * luminance * luminance;\n" +
                  "  float shadowBrightness = shadow - shadowContrast;\n" +
                  "  color.rgb = clamp((luminance + highlight + shadowContrast) * ((color.rgb + shadowBrightness) / max(luminance, EPSILON)), 0.0, 1.0);\n" +
                  "  return color;\n" +
                  "}\n" +
                  "\n" +
                  "void main() {\n" +
                  "\n" +
                  "  vec4 color = clamp(texture2D(u_image, v_texCoord), 0.0, 1.0);\n" +
                  "  color.rgb /= max(color.a, EPSILON); // Revert premultiplied alpha\n" +
                  "\n" +
                  "  // Apply Temperature\n" +
                  "  if (u_temperature != 0.0) {\n" +
                  "    color = temprature(color);\n" +
                  "  }\n" +
                  "\n" +
                  "  // Apply gamma\n" +
                  "  if (u_gamma != 1.0) {\n" +
                  "    color.rgb = pow(color.rgb, vec3(1.0 / max(u_gamma, EPSILON)));\n" +
                  "  }\n" +
                  "\n" +
                  "  // Apply shadows and highlights\n" +
                  "  if (u_shadows != 0.0 || u_highlights != 0.0) {\n" +
                  "    color = shadowAndHighlight(color);\n" +
                  "  }\n" +
                  "\n" +
                  "  // Apply Color Matrix\n" +
                  "  color = clamp(color * u_colorMatrix + u_colorOffset, 0.0, 1.0);\n" +
                  "\n" +
                  "  // Apply whites and blacks\n" +
                  "  if (u_whites != 0.0 || u_blacks != 0.0) {\n" +
                  "    color.rgb = clamp(map(color.rgb, 0.0, 1.0, u_blacks / 2.0, 1.0 + u_whites / 2.0), 0.0, 1.0);\n" +
                  "  }\n" +
                  "\n" +
                  "  color.rgb *= color.a; // Do premultiplie alpha\n" +
                  "\n" +
                  "  gl_FragColor = color;\n" +
                  "}")
        );

        this.colorMatrixValues = new float[16];

        this.imageLocation = -1;
        this.blacksLocation = -1;
        this.whitesLocation = -1;
        this.temperatureLocation = -1;
        this.gammaLocation = -1;
        this.shadowsLocation = -1;
        this.highlightsLocation = -1;
        this.colorMatrixLocation = -1;
        this.colorOffsetLocation = -1;
    }

    /**
     * Uploads a ColorMatrix as u_colorMatrix and u_colorOffset. glUniform calls act on the program
     * currently in use, so this program must be active. Because the matrix stage is unconditional
     * and linked uniforms start at zero, this must be called before drawing, with an identity
     * matrix to leave colours unchanged; otherwise every output channel, alpha included, is 0.
     */
    public final void setColorMatrix(ColorMatrix colorMatrix) {
        // getArray gives 20 values in row-major 4x5 order: row r holds its R, G, B, A coefficients
        // at 5r..5r+3 and its offset at 5r+4, hence copies starting at 0, 5, 10 and 15.
        float[] matrix = colorMatrix.getArray();

        // Take the 4x4 part of the 4x5 color matrix, skipping the offset column
        System.arraycopy(matrix, 0, this.colorMatrixValues, 0, 4);
        System.arraycopy(matrix, 5, this.colorMatrixValues, 4, 4);
        System.arraycopy(matrix, 10, this.colorMatrixValues, 8, 4);
        System.arraycopy(matrix, 15, this.colorMatrixValues, 12, 4);

        float[] colorMatrixValues = this.colorMatrixValues;

        // Resolved on first use and kept until resetLocations sets it back to -1.
        if (this.colorMatrixLocation == -1) {
            this.colorMatrixLocation = getUniformLocation("u_colorMatrix");
        }
        // With transpose false GL reads the values column by column, so each ColorMatrix row
        // becomes a column; color * u_colorMatrix then dots the colour with column r, giving R' =
        // a*R + b*G + c*B + d*A for row (a, b, c, d), as ColorMatrix defines it.
        GLES20.glUniformMatrix4fv(this.colorMatrixLocation, 1, false, colorMatrixValues, 0);

        // ColorMatrix offsets are in 0..255 units while the shader works in 0..1, so each is
        // scaled down; an offset of 51 adds 0.2 to its channel before the shader clamps.
        float offsetR = matrix[4] / 255f;
        float offsetG = matrix[9] / 255f;
        float offsetB = matrix[14] / 255f;
        float offsetA = matrix[19] / 255f;

        if (this.colorOffsetLocation == -1) {
            this.colorOffsetLocation = getUniformLocation("u_colorOffset");
        }
        GLES20.glUniform4f(this.colorOffsetLocation, offsetR, offsetG, offsetB, offsetA);
    }

    /**
     * Returns every cached location to -1 so the next setColorMatrix call looks its two up again;
     * colorMatrixValues is kept.
     */
    @Override
    public final void resetLocations() {
        this.imageLocation = -1;
        this.blacksLocation = -1;
        this.whitesLocation = -1;
        this.temperatureLocation = -1;
        this.gammaLocation = -1;
        this.shadowsLocation = -1;
        this.highlightsLocation = -1;
        this.colorMatrixLocation = -1;
        this.colorOffsetLocation = -1;
    }
}

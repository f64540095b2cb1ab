/*
 * Runs a vertex shader that passes both coordinate pairs through unchanged, and a fragment shader
 * that samples the layer and the frame below at their own coordinates, blends them and writes the
 * mix. Uniform locations are looked up by name on first use and cached in the four fields until
 * resetLocations clears them. setBlendMode sets its uniform on each call, so the program must be
 * in use at that time.
 */
package ly.img.android.opengl.programs;

import android.opengl.GLES20;

import app.gl.FragmentShader;
import app.gl.ShaderProgram;
import app.gl.VertexShader;
import blend.BlendMode;

/**
 * Draws a layer's texture (u_image) over the frame below (u_background) with a blend mode and an
 * opacity (u_alpha); the result replaces the frame where the quad lies.
 */
public class GlProgramLayerDraw extends ShaderProgram {
    /**
     * -1 means not looked up yet; each getter fills its field on its first call and returns the
     * cached value after that.
     */
    public int imageLocation = -1;
    public int backgroundLocation = -1;
    public int alphaLocation = -1;
    public int blendModeLocation = -1;

    public GlProgramLayerDraw() {
        // The fragment shader divides the layer color by its alpha to undo premultiplied alpha;
        // zero alpha gives black, which then counts for nothing. It blends that color with the
        // background by mode and mixes by layer alpha times u_alpha. Example: layer alpha 0.5 and
        // u_alpha 0.8 give 0.4, so the color is 60% background and 40% blended, with alpha
        // max(background alpha, 0.4). Mode 8 clamps the divisor at 0.0001 against division by
        // zero. A mode number outside 1 to 8 returns the layer color unchanged.
        super(new VertexShader("attribute vec4 a_position;\n" +
                        "attribute vec2 a_texCoord;\n" +
                        "attribute vec2 a_backgroundTexCoord;\n" +
                        "varying vec2 v_texCoord;\n" +
                        "varying vec2 v_backgroundTexCoord;\n" +
                        "void main() {\n" +
                        "    gl_Position = a_position;\n" +
                        "    v_texCoord = a_texCoord;\n" +
                        "    v_backgroundTexCoord = a_backgroundTexCoord;\n" +
                        "}"),
                new FragmentShader("precision mediump float;\n" +
                        "uniform sampler2D u_image;\n" +
                        "uniform #INPUT_TYPE u_background;\n" +
                        "uniform float u_alpha;\n" +
                        "uniform int u_blendMode;\n" +
                        "varying vec2 v_texCoord;\n" +
                        "varying vec2 v_backgroundTexCoord;\n" +
                        "vec3 blend(vec3 b, vec3 s) {\n" +
                        "    if (u_blendMode == 1) return b * s;\n" +
                        "    if (u_blendMode == 2) return mix(2.0 * b * s, 1.0 - 2.0 * (1.0 - b) * (1.0 - s), step(0.5, b));\n" +
                        "    if (u_blendMode == 3) return 1.0 - (1.0 - b) * (1.0 - s);\n" +
                        "    if (u_blendMode == 4) return max(b, s);\n" +
                        "    if (u_blendMode == 5) return mix(2.0 * b * s + b * b * (1.0 - 2.0 * s), sqrt(b) * (2.0 * s - 1.0) + 2.0 * b * (1.0 - s), step(0.5, s));\n" +
                        "    if (u_blendMode == 6) return mix(2.0 * b * s, 1.0 - 2.0 * (1.0 - b) * (1.0 - s), step(0.5, s));\n" +
                        "    if (u_blendMode == 7) return min(b, s);\n" +
                        "    if (u_blendMode == 8) return 1.0 - min(vec3(1.0), (1.0 - b) / max(s, vec3(0.0001)));\n" +
                        "    return s;\n" +
                        "}\n" +
                        "void main() {\n" +
                        "    vec4 background = texture2D(u_background, v_backgroundTexCoord);\n" +
                        "    vec4 layer = texture2D(u_image, v_texCoord);\n" +
                        "    vec3 color = layer.a > 0.0 ? layer.rgb / layer.a : vec3(0.0);\n" +
                        "    vec3 blended = blend(background.rgb, color);\n" +
                        "    float alpha = layer.a * u_alpha;\n" +
                        "    gl_FragColor = vec4(mix(background.rgb, blended, alpha), max(background.a, alpha));\n" +
                        "}"));
    }

    public final int getImageLocation() {
        if (imageLocation == -1) {
            imageLocation = getUniformLocation("u_image");
        }
        return imageLocation;
    }

    public final int getBackgroundLocation() {
        if (backgroundLocation == -1) {
            backgroundLocation = getUniformLocation("u_background");
        }
        return backgroundLocation;
    }

    public final int getAlphaLocation() {
        if (alphaLocation == -1) {
            alphaLocation = getUniformLocation("u_alpha");
        }
        return alphaLocation;
    }

    /**
     * The mode by its order in BlendMode (NORMAL 0 ... COLOR_BURN 8), as the shader tells them apart.
     */
    public final void setBlendMode(BlendMode blendMode) {
        if (blendModeLocation == -1) {
            blendModeLocation = getUniformLocation("u_blendMode");
        }
        // A null mode sends 0, which falls through to the plain layer color. The shader's numbers
        // follow BlendMode's order, so reordering that enum changes which formula each mode gets.
        GLES20.glUniform1i(blendModeLocation, blendMode != null ? blendMode.ordinal() : 0);
    }

    @Override
    public void resetLocations() {
        // Locations belong to one linked program; clearing them makes each getter look its
        // location up again on next use.
        imageLocation = -1;
        backgroundLocation = -1;
        alphaLocation = -1;
        blendModeLocation = -1;
    }
}

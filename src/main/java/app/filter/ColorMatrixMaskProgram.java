/*
 * Builds a shader pair that runs each texel through a colour matrix and offset, optionally scales
 * it by a mask texture's alpha, and paints diagonal stripes wherever the background coordinate
 * falls outside 0..1. The class has no setters. Uniform locations live in public int fields that
 * start at -1, and resetLocations returns all of them to -1 together.
 */
package app.filter;

import app.gl.FragmentShader;
import app.gl.ShaderProgram;
import app.gl.VertexShader;

public final class ColorMatrixMaskProgram extends ShaderProgram {

    public int imageLocation = -1;
    public int maskTextureLocation = -1;
    public int applyMaskLocation = -1;
    public int colorMatrixLocation = -1;
    public int colorOffsetLocation = -1;
    public int outsideLineColorLocation = -1;
    public int outsideRangeRectLocation = -1;
    public int outsideLineAspectLocation = -1;

    /**
     * Sixteen floats, the size of one mat4 uniform.
     */
    public final float[] colorMatrixValues = new float[16];

    /**
     * The colour matrix is applied between un-premultiplying and re-premultiplying, so it sees
     * straight colour. The mask is read at v_texCoord and scales all four channels by its alpha
     * only when u_applyMask is 1.
     */
    public ColorMatrixMaskProgram() {
        // Stripes use fullStageCoords, the background coordinate mapped into u_outsideRangeRect. A
        // pixel is on a line when 50 * (x * u_outsideLineAspect + y) mod 2 is below 1.5, so three
        // quarters of each period is line. Outside 0..1 the output is u_outsideLineColor scaled by
        // the pixel's alpha on lines and fully transparent between them; inside, the processed
        // colour passes through unchanged.
        super(new VertexShader("attribute vec4 a_position;\n" +
                        "attribute vec4 a_texCoord;\n" +
                        "attribute vec4 a_backgroundTexCoord;\n" +
                        "\n" +
                        "varying vec2 v_texCoord;\n" +
                        "varying vec2 v_backgroundTexCoord;\n" +
                        "\n" +
                        "void main() {\n" +
                        "    gl_Position = a_position;\n" +
                        "    v_texCoord = a_texCoord.xy;\n" +
                        "    v_backgroundTexCoord = a_backgroundTexCoord.xy;\n" +
                        "}"),
                new FragmentShader("precision mediump float;\n" +
                        "\n" +
                        "uniform mediump #INPUT_TYPE u_image;\n" +
                        "uniform sampler2D u_maskTexture;\n" +
                        "uniform int u_applyMask;\n" +
                        "\n" +
                        "uniform mat4 u_colorMatrix;\n" +
                        "uniform vec4 u_colorOffset;\n" +
                        "\n" +
                        "uniform vec4 u_outsideLineColor;\n" +
                        "uniform vec4 u_outsideRangeRect; //(left, top, width, height)\n" +
                        "uniform float u_outsideLineAspect;\n" +
                        "\n" +
                        "varying vec2 v_texCoord;\n" +
                        "varying vec2 v_backgroundTexCoord;\n" +
                        "\n" +
                        "const float lineCount   = 50.0;\n" +
                        "const float lineWeight  = 1.5;\n" +
                        "\n" +
                        "void main() {\n" +
                        "    vec4 color = texture2D(u_image, v_texCoord);\n" +
                        "\n" +
                        "    color.rgb /= color.a; // Undo premultiply alpha\n" +
                        "\n" +
                        "    // Apply Color Matrix\n" +
                        "    color = clamp(color * u_colorMatrix + u_colorOffset, 0.0, 1.0);\n" +
                        "\n" +
                        "    color.rgb *= color.a; // Do premultiply alpha\n" +
                        "\n" +
                        "    // Apply mask\n" +
                        "    if (u_applyMask == 1) {\n" +
                        "        vec4 maskColor = clamp(texture2D(u_maskTexture, v_texCoord), 0.0, 1.0);\n" +
                        "        color = color.rgba * maskColor.a;\n" +
                        "    }\n" +
                        "\n" +
                        "    // Calculate outside stripes\n" +
                        "    vec2 fullStageCoords = (v_backgroundTexCoord.xy * u_outsideRangeRect.zw) + u_outsideRangeRect.xy;\n" +
                        "    bool vis = lineWeight > mod(lineCount * (fullStageCoords.x * u_outsideLineAspect + fullStageCoords.y), 2.0);\n" +
                        "\n" +
                        "    // Check if outside\n" +
                        "    gl_FragColor = mix(\n" +
                        "        color,\n" +
                        "        mix(\n" +
                        "          vec4(0.,0.,0., 0.),\n" +
                        "          clamp(u_outsideLineColor.xyzw * color.a, 0.0, 1.0),\n" +
                        "          float(vis)\n" +
                        "        ),\n" +
                        "        float(\n" +
                        "            v_backgroundTexCoord.x < 0.0 || // Left\n" +
                        "            v_backgroundTexCoord.y < 0.0 || // Top\n" +
                        "            v_backgroundTexCoord.x > 1.0 || // Right\n" +
                        "            v_backgroundTexCoord.y > 1.0    // Bottom\n" +
                        "        )\n" +
                        "    );\n" +
                        "\n" +
                        "}"));
    }

    @Override
    public final void resetLocations() {
        imageLocation = -1;
        maskTextureLocation = -1;
        applyMaskLocation = -1;
        colorMatrixLocation = -1;
        colorOffsetLocation = -1;
        outsideLineColorLocation = -1;
        outsideRangeRectLocation = -1;
        outsideLineAspectLocation = -1;
    }
}

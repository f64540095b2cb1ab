/*
 * Builds a shader pair that turns an image into an opaque black-and-white pencil drawing. The
 * fragment stage works in pixel units, finds edges with a 3x3 Sobel operator on weighted
 * luminance, and draws diagonal hatch strokes in dark areas. Every output pixel is pure black or
 * pure white with alpha 1. The int fields start at -1, and resetLocations clears all of them.
 */
package app.filter;

import app.gl.FragmentShader;
import app.gl.ShaderProgram;
import app.gl.VertexShader;

public final class PencilSketchProgram extends ShaderProgram {
    public int imageLocation = -1;
    public int widthLocation = -1;
    public int heightLocation = -1;
    public int deltaLocation = -1;

    /**
     * getColorAt divides pixel coordinates by width and height, so neighbours one unit apart are
     * adjacent texels only when those uniforms match the texture size. Every threshold is
     * multiplied by (2 - intensity): at intensity 1, edges above 0.4 and luminance below 0.18 go
     * black, hatching at spacing delta starts below 0.38, and a denser set at 0.3 * delta starts
     * below 0.25; at intensity 0 all four thresholds double.
     */
    public PencilSketchProgram() {
        // Strokes fall where |flippedX - y| mod spacing is at most 1.5, which gives diagonal
        // bands; with delta 10 the first stage repeats every 10 units and the second every 3.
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
                        "varying vec2 v_texCoord;\n" +
                        "uniform #INPUT_TYPE u_image;\n" +
                        "\n" +
                        "uniform float width;\n" +
                        "uniform float height;\n" +
                        "uniform float delta;\n" +
                        "\n" +
                        "uniform float intensity;\n" +
                        "\n" +
                        "const float EPSILON = 0.0000001;\n" +
                        "const vec3 weights = vec3(0.3, 0.59, 0.1);\n" +
                        "\n" +
                        "vec4 getColorAt(float x, float y) {\n" +
                        "    return clamp(texture2D(u_image, vec2(x, y) / vec2(width, height)), 0.0, 1.0);\n" +
                        "}\n" +
                        "\n" +
                        "void main() {\n" +
                        "\n" +
                        "  float x = v_texCoord.x * float(width);\n" +
                        "  float y = v_texCoord.y * float(height);\n" +
                        "\n" +
                        "  vec4 color = getColorAt(x, y);\n" +
                        "\n" +
                        "  float lum = clamp(dot(color.rgb, weights), 0.0f, 1.0f);\n" +
                        "\n" +
                        "  // sample neightbors\n" +
                        "  vec3 topLeft  = getColorAt(x - 1.0, y - 1.0).rgb;\n" +
                        "  vec3 top      = getColorAt(x      , y - 1.0).rgb;\n" +
                        "  vec3 topRight = getColorAt(x + 1.0, y - 1.0).rgb;\n" +
                        "\n" +
                        "  vec3 bottomLeft  = getColorAt(x - 1.0, y + 1.0).rgb;\n" +
                        "  vec3 bottom      = getColorAt(x      , y + 1.0).rgb;\n" +
                        "  vec3 bottomRight = getColorAt(x + 1.0, y + 1.0).rgb;\n" +
                        "\n" +
                        "  vec3 left  = getColorAt(x - 1.0, y).rgb;\n" +
                        "  vec3 right = getColorAt(x + 1.0, y).rgb;\n" +
                        "\n" +
                        "  float horizontalSobel = dot( topLeft + 2.0 * top  + topRight   - bottomLeft - 2.0 * bottom - bottomRight, weights);\n" +
                        "  float verticalSobel   = dot(-topLeft - 2.0 * left - bottomLeft + topRight   + 2.0 * right  + bottomRight, weights);\n" +
                        "  float edge = sqrt(horizontalSobel * horizontalSobel + verticalSobel * verticalSobel);\n" +
                        "\n" +
                        "  float flippedX = height - x - 1.0;\n" +
                        "\n" +
                        "  bool isPixelBlack =\n" +
                        "      // filter noise\n" +
                        "      (edge > 0.4 * (2.0 - intensity))\n" +
                        "      // if dark enough use first hatch stage, that is strokes with distance of 'delta'.\n" +
                        "      || (lum < 0.38 * (2.0 - intensity) && mod(abs(flippedX - y), delta) <= 1.5)\n" +
                        "      // if even darker use second hatch stage, that is strokes with distance of a third 'delta'.\n" +
                        "      || (lum < 0.25 * (2.0 - intensity) && mod(abs(flippedX - y), delta * 0.3) <= 1.5)\n" +
                        "      // if too dark, just output black\n" +
                        "      || (lum < 0.18 * (2.0 - intensity));\n" +
                        "\n" +
                        "  vec4 outputColor = vec4(\n" +
                        "      !isPixelBlack,\n" +
                        "      !isPixelBlack,\n" +
                        "      !isPixelBlack,\n" +
                        "      1.0\n" +
                        "  );\n" +
                        "\n" +
                        "  gl_FragColor = outputColor;\n" +
                        "}"));

    }

    @Override
    public final void resetLocations() {
        imageLocation = -1;
        widthLocation = -1;
        heightLocation = -1;
        deltaLocation = -1;
    }
}

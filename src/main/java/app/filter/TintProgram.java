/*
 * Builds a shader pair that multiplies every texel of u_image, all four channels, by the u_color
 * uniform, so (1, 1, 1, 1) leaves the image as it is and (1, 0, 0, 1) keeps only red. Both
 * location fields start at -1, and resetLocations sets them back to -1.
 */
package app.filter;

import app.gl.FragmentShader;
import app.gl.ShaderProgram;
import app.gl.VertexShader;

public final class TintProgram extends ShaderProgram {
    public int imageLocation = -1;
    public int colorLocation = -1;

    public TintProgram() {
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
                        "varying mediump vec2 v_texCoord;\n" +
                        "uniform mediump #INPUT_TYPE u_image;\n" +
                        "\n" +
                        "uniform vec4 u_color;\n" +
                        "\n" +
                        "void main() {\n" +
                        "    gl_FragColor = texture2D(u_image, v_texCoord) * u_color;\n" +
                        "}"));
    }

    @Override
    public final void resetLocations() {
        imageLocation = -1;
        colorLocation = -1;
    }
}

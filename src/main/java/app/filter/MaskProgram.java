/*
 * Builds a shader pair that cuts an image with a mask: the fragment stage reads the source at
 * v_backgroundTexCoord and the mask at v_texCoord, clamps both to 0..1, and scales all four source
 * channels by the mask alpha. Both location fields start at -1, and resetLocations returns them to
 * -1.
 */
package app.filter;

import app.gl.FragmentShader;
import app.gl.ShaderProgram;
import app.gl.VertexShader;

/**
 * This program will use a mask texture to mask out some area of the input.
 */
public final class MaskProgram extends ShaderProgram {

    public int imageLocation = -1;
    public int maskTextureLocation = -1;

    /**
     * The two texture coordinates are separate attributes, so the mask and the source can be
     * placed differently. A mask alpha of 0.5 turns a source of (0.8, 0.4, 0.2, 1.0) into (0.4,
     * 0.2, 0.1, 0.5).
     */
    public MaskProgram() {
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
                        "       \n" +
                        "varying vec2 v_texCoord;\n" +
                        "varying vec2 v_backgroundTexCoord;\n" +
                        "       \n" +
                        "uniform #INPUT_TYPE u_image;\n" +
                        "uniform sampler2D u_maskTexture;\n" +
                        "       \n" +
                        "void main() {\n" +
                        "vec4 sourceColor = clamp(texture2D(u_image, v_backgroundTexCoord), 0.0, 1.0);\n" +
                        "vec4 maskColor = clamp(texture2D(u_maskTexture, v_texCoord), 0.0, 1.0);\n" +
                        "       \n" +
                        "// This works also of transparent input, because the sourceColor values are already with \"Premultiplied Alpha\"!\n" +
                        "gl_FragColor = sourceColor.rgba * maskColor.a;\n" +
                        "}"));
    }

    @Override
    public final void resetLocations() {
        imageLocation = -1;
        maskTextureLocation = -1;
    }
}

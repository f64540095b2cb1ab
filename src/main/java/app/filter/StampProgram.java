/*
 * Defines a shader program whose fragment stage takes each point's distance from the quad's center
 * and uses it as the alpha that scales u_color. ShaderProgram compiles and links it on first use.
 */
package app.filter;

import android.opengl.GLES20;

import app.gl.FragmentShader;
import app.gl.ShaderProgram;
import app.gl.VertexShader;

/**
 * Draws a round brush stamp over the whole target: u_color inside u_hardness of the radius,
 * fading to transparent at the edge; premultiplied.
 */
public final class StampProgram extends ShaderProgram {
    public int hardnessLocation = -1;
    public int colorLocation = -1;

    public StampProgram() {
        // dist is 0 at the center and 1 where the circle meets the quad's edges. With u_hardness
        // 0.5, dist 0.75 gives alpha 0.25 / 0.5 = 0.5. The max keeps a hardness of 1 from dividing
        // by zero, which leaves a hard edge.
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
                        "varying highp vec2 v_texCoord;\n" +
                        "uniform float u_hardness;\n" +
                        "uniform vec4 u_color;\n" +
                        "\n" +
                        "void main() {\n" +
                        "    float dist = distance(v_texCoord, vec2(0.5)) * 2.0;\n" +
                        "    float alpha = clamp((1.0 - dist) / max(1.0 - u_hardness, 0.0001), 0.0, 1.0);\n" +
                        "    gl_FragColor = u_color * alpha;\n" +
                        "}"));
    }

    @Override
    public final void resetLocations() {
        // getProgramHandle calls this after each build, so locations from a deleted program are
        // looked up again.
        hardnessLocation = -1;
        colorLocation = -1;
    }

    /**
     * Deletes the GL program; it is built anew on its next use.
     */
    public final void release() {
        // Only a built program is deleted, so a second call issues no second delete.
        if (programHandle != 0) {
            GLES20.glDeleteProgram(programHandle);
            programHandle = 0;
        }
    }
}

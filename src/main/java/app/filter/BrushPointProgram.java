/*
 * Draws brush dabs as GL points. The vertex shader places each point at a_position.xy with z 0 and
 * sizes it by u_brushSize. The fragment shader samples u_image over the point's own sprite
 * coordinates and scales all four channels by u_stepAlpha, so a texel of (1, 1, 1, 1) with step
 * alpha 0.25 yields 0.25 in every channel.
 */
package app.filter;

import app.gl.FragmentShader;
import app.gl.ShaderProgram;
import app.gl.VertexShader;

public final class BrushPointProgram extends ShaderProgram {

    public int brushSizeLocation;
    public int imageLocation;

    public int stepAlphaLocation;

    public BrushPointProgram() {
        super(
                new VertexShader("" +
                  "uniform float u_brushSize;\n" +
                  "attribute vec4 a_position;\n" +
                  "\n" +
                  "void main() {\n" +
                  "    gl_Position = vec4(a_position.xy, 0.0, 1.0);\n" +
                  "    gl_PointSize = u_brushSize;\n" +
                  "}"),

                new FragmentShader("" +
                  "precision mediump float;\n" +
                  "\n" +
                  "uniform mediump #INPUT_TYPE u_image;\n" +
                  "uniform float u_stepAlpha;\n" +
                  "\n" +
                  "const float EPSILON = 0.0000001;\n" +
                  "\n" +
                  "void main() {\n" +
                  "    vec4 faceColor = texture2D(u_image, gl_PointCoord);\n" +
                  "    gl_FragColor = faceColor * u_stepAlpha;\n" +
                  "}")
        );

        // Each location starts at -1, the value GL also returns for a uniform it cannot find,
        // meaning "not looked up yet"; resetLocations restores this state.
        this.brushSizeLocation = -1;
        this.imageLocation = -1;
        this.stepAlphaLocation = -1;
    }

    @Override
    public final void resetLocations() {
        this.brushSizeLocation = -1;
        this.imageLocation = -1;

        this.stepAlphaLocation = -1;
    }
}

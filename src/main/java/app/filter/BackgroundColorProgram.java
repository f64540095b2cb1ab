/*
 * Builds a GL program that fills everything outside the image's background rectangle with a colour
 * and leaves the inside transparent.
 */
package app.filter;

import app.gl.FragmentShader;
import app.gl.ShaderProgram;
import app.gl.VertexShader;

public final class BackgroundColorProgram extends ShaderProgram {

	public int backgroundColorLocation = -1;

	public BackgroundColorProgram() {
		// The fragment shader chooses per pixel. If v_backgroundTexCoord lies outside 0..1 on
		// either axis, it outputs u_background_color with premultiplied alpha, so (1, 0, 0, 0.5)
		// becomes (0.5, 0, 0, 0.5); otherwise it outputs transparent black. The bool-to-float
		// conversion makes the mix factor exactly 0 or 1.
		super(
				new VertexShader(
						"" +
						// Inputs
						"attribute vec4 a_position;\n" +
						"attribute vec4 a_texCoord;\n" +
						"attribute vec4 a_backgroundTexCoord;\n" +
						"\n" +
						// Outputs
						"varying vec2 v_texCoord;\n" +
						"varying vec2 v_backgroundTexCoord;\n" +
						
						"\n" +
						"void main() {\n" +

						"    gl_Position = a_position;\n" +

						"    v_texCoord = a_texCoord.xy;\n" +
						"    v_backgroundTexCoord = a_backgroundTexCoord.xy;\n" +

						"}"
				),
				new FragmentShader(
						"" +
						// Precision
						"precision mediump float;\n" +
						"\n" +
						// Inputs
						"varying vec2 v_texCoord;\n" +
						"varying vec2 v_backgroundTexCoord;\n" +
						"\n" +
						"uniform vec4 u_background_color;\n" +
						"\n" +
						
						"" +
						"void main() {\n" +
						"  gl_FragColor = mix(\n" +
						"      vec4(0.,0.,0., 0.),\n" +
						"      vec4(u_background_color.rgb * u_background_color.a, u_background_color.a),\n" + // premultiplie alpha
						"      float(\n" +
						"          v_backgroundTexCoord.x < 0.0 || // Left\n" +
						"          v_backgroundTexCoord.y < 0.0 || // Top\n" +
						"          v_backgroundTexCoord.x > 1.0 || // Right\n" +
						"          v_backgroundTexCoord.y > 1.0    // Bottom\n" +
						"      )\n" +
						"  );\n" +
						"}"
				)
		);
	}


	@Override
	public void resetLocations() {
		// Returns the field to -1, the value it starts with.
		backgroundColorLocation = -1;
	}
}

/*
 * Builds a GL program that sharpens or blurs an image with a five-tap cross filter whose strength
 * comes from u_sharpness.
 */
package app.filter;

import app.gl.FragmentShader;
import app.gl.ShaderProgram;
import app.gl.VertexShader;

public final class SharpenProgram extends ShaderProgram {

	public int imageLocation = -1;
	/**
	 * Location of the step added to v_texCoord to reach each neighbour.
	 */
	public int pixelDimensionLocation = -1;
	/**
	 * Location of u_sharpness, whose sign picks sharpen or blur and whose magnitude is the mix
	 * amount.
	 */
	public int sharpnessLocation = -1;

	public SharpenProgram() {
		// For positive u_sharpness, the kernel is 5 at the centre and -1 at each of the four
		// neighbours u_pixelDimension away, summing to 1; otherwise all five taps weigh 0.2, a box
		// average. Both results are unpremultiplied, with alpha floored at EPSILON to avoid
		// dividing by zero. They are then mixed by |u_sharpness| and premultiplied again, so a
		// sharpness of -0.5 gives halfway between the pixel and the average.
		super(
				new VertexShader(
						"" +
						// Inputs
						"attribute vec4 a_position;\n" +
						"attribute vec4 a_texCoord;\n" +
						"\n" +
						// Outputs
						"varying highp vec2 v_texCoord;\n" +
						
						"\n" +
						"void main() {\n" +

						"    gl_Position = a_position;\n" +
						"    v_texCoord = a_texCoord.xy;\n" +

						"}"
				),
				new FragmentShader(
						"" +
						// Precision
						"precision mediump float;\n" +
						"\n" +
						// Inputs
						"varying vec2 v_texCoord;\n" +
						"uniform #INPUT_TYPE u_image;\n" +
						"\n" +
						"uniform vec2 u_pixelDimension;\n" +
						"uniform float u_sharpness;\n" +
						"\n" +
						
						"" +
						"const float EPSILON = 0.000001;\n" +
						"\n" +
						"\n" +
						"void main() {\n" +
						"\n" +
						"    vec4 color = clamp(texture2D(u_image, v_texCoord), 0.0, 1.0);\n" +
						"\n" +
						"    float factor        = mix(0.2, -1.0, float(u_sharpness > 0.0));\n" +
						"    vec4 sharpenedColor = mix(0.2,  5.0, float(u_sharpness > 0.0)) * color;\n" +
						"\n" +
						"    sharpenedColor += factor * clamp(texture2D(u_image, v_texCoord + u_pixelDimension * vec2(-1.0,  0.0)), 0.0, 1.0);\n" +
						"    sharpenedColor += factor * clamp(texture2D(u_image, v_texCoord + u_pixelDimension * vec2( 0.0, -1.0)), 0.0, 1.0);\n" +
						"    sharpenedColor += factor * clamp(texture2D(u_image, v_texCoord + u_pixelDimension * vec2( 0.0,  1.0)), 0.0, 1.0);\n" +
						"    sharpenedColor += factor * clamp(texture2D(u_image, v_texCoord + u_pixelDimension * vec2( 1.0,  0.0)), 0.0, 1.0);\n" +
						"\n" +
						"    color.rgb /= max(color.a, EPSILON); // unpremultiply\n" +
						"    sharpenedColor.rgb /= max(sharpenedColor.a, EPSILON); // unpremultiply\n" +
						"\n" +
						"    sharpenedColor = clamp(sharpenedColor, 0.0, 1.0);\n" +
						"\n" +
						"    color = clamp(mix(color, sharpenedColor, abs(u_sharpness)), 0.0, 1.0);\n" +
						"\n" +
						"    color.rgb *= color.a; // Do premultiplie alpha\n" +
						"\n" +
						"    gl_FragColor = color;\n" +
						"\n" +
						"}"
				)
		);
	}


	@Override
	public void resetLocations() {
		imageLocation = -1;
		pixelDimensionLocation = -1;
		sharpnessLocation = -1;
	}
}

/*
 * Builds a GL program that applies an Android ColorMatrix to an image and draws diagonal stripes
 * outside its background rectangle. setColorMatrix splits the 4x5 matrix into a mat4 and an offset
 * vector, bindImageTexture attaches the source at texture unit 0, and setOutsideLineColor sets the
 * stripe colour. Each looks up its uniform location lazily and caches it until resetLocations
 * clears it. Uniform uploads act on the current GL program, so this one must be in use when they
 * are called.
 */
package app.filter;

import android.graphics.ColorMatrix;
import android.opengl.GLES20;
import app.gl.FragmentShader;
import app.gl.ShaderProgram;
import app.gl.VertexShader;
import app.gltexture.ImageData;

public final class ColorMatrixProgram extends ShaderProgram {

	public int outsideRangeRectLocation = -1;
	public int colorMatrixLocation = -1;
	public int imageLocation = -1;
	public int colorOffsetLocation = -1;
	public int outsideLineColorLocation = -1;
	public int outsideLineAspectLocation = -1;
	/**
	 * Reused buffer holding the first four entries of each matrix row, filled by setColorMatrix.
	 */
	public final float[] colorMatrixValues = new float[16];

	public ColorMatrixProgram() {
		// In the fragment shader, the colour is unpremultiplied, transformed and clamped, then
		// premultiplied again. Outside the 0..1 background range, the stage coordinates give x *
		// u_outsideLineAspect + y, which is scaled by 50 and taken mod 2. Values below 1.5 show
		// the stripe colour scaled by the pixel's alpha and the rest is transparent, so three
		// quarters of each period is stripe.
		super(
				new VertexShader(
						"" +
						// Inputs
						"attribute vec4 a_position;\n" +
						"attribute vec4 a_texCoord;\n" +
						"attribute vec4 a_backgroundTexCoord;\n" +
						"    \n" +
						// Outputs
						"varying vec2 v_texCoord;\n" +
						"varying vec2 v_backgroundTexCoord;\n" +
						"    \n" +
						
						"" +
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
						"uniform mediump #INPUT_TYPE u_image;\n" +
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
						
						"" +
						"const float lineCount   = 50.0;\n" +
						"const float lineWeight  = 1.5;\n" +
						"const vec3  grayWeights = vec3(0.0125, 0.025, 0.00625);\n" +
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
						"    // Calculate outside stripes\n" +
						"    vec2 fullStageCoords = (v_backgroundTexCoord.xy * u_outsideRangeRect.zw) + u_outsideRangeRect.xy;\n" +
						"    bool vis = lineWeight > mod(lineCount * (fullStageCoords.x * u_outsideLineAspect + fullStageCoords.y), 2.0);\n" +
						"\n" +
						"    // Check if outside\n" +
						"    gl_FragColor = mix(\n" +
						"        color,\n" +
						"        mix(\n" +
						"          vec4(0.,0.,0., 0.),\n" +
						"          clamp(u_outsideLineColor * color.a, 0.0, 1.0),\n" +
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
						"}"
				)
		);
	}

	public void setColorMatrix(ColorMatrix matrix) {
		float[] values = matrix.getArray();

		// The 4x5 color matrix: the first four columns form the mat4, the fifth column holds the offsets (0..255).
		System.arraycopy(values,  0, colorMatrixValues,  0, 4);
		// Uploaded untransposed, each Android row becomes a mat4 column. The shader's color *
		// u_colorMatrix then gives output channel j as the dot product of the colour with row j,
		// as ColorMatrix defines it.
		System.arraycopy(values,  5, colorMatrixValues,  4, 4);
		System.arraycopy(values, 10, colorMatrixValues,  8, 4);
		System.arraycopy(values, 15, colorMatrixValues, 12, 4);

		if (colorMatrixLocation == -1) {
			colorMatrixLocation = getUniformLocation("u_colorMatrix");
		}

		GLES20.glUniformMatrix4fv(colorMatrixLocation, 1, false, colorMatrixValues, 0);

		// Offsets are on the 0..255 scale while the shader works in 0..1, so an offset of 51
		// becomes 0.2.
		float redOffset = values[4] / 255f;
		float greenOffset = values[9] / 255f;
		float blueOffset = values[14] / 255f;
		float alphaOffset = values[19] / 255f;

		if (colorOffsetLocation == -1) {
			colorOffsetLocation = getUniformLocation("u_colorOffset");
		}
		GLES20.glUniform4f(colorOffsetLocation, redOffset, greenOffset, blueOffset, alphaOffset);
	}


	@Override
	public void resetLocations() {
		outsideRangeRectLocation = -1;
		colorMatrixLocation = -1;
		imageLocation = -1;
		colorOffsetLocation = -1;
		outsideLineColorLocation = -1;
		outsideLineAspectLocation = -1;
	}

	public void bindImageTexture(ImageData image) {
		if (imageLocation == -1) {
			imageLocation = getUniformLocation("u_image");
		}
		// Binds the image for sampling from texture unit 0 through the looked-up u_image location.
		image.bindTexture(imageLocation, GLES20.GL_TEXTURE0);
	}

	public void setOutsideLineColor(float[] color) {
		if (outsideLineColorLocation == -1) {
			outsideLineColorLocation = getUniformLocation("u_outsideLineColor");
		}
		// Reads four floats from index 0, in the RGBA order u_outsideLineColor uses; the shader
		// multiplies them by the pixel's alpha.
		GLES20.glUniform4fv(outsideLineColorLocation, 1, color, 0);
	}
}

package app.mask;

import android.graphics.Color;
import android.graphics.RectF;
import android.opengl.GLES20;

import app.gl.FragmentShader;
import app.gl.ShaderProgram;
import app.gl.VertexShader;
import app.transform.MultiRect;

/**
 * Draws the round crop mask: the image inside a circle (u_startPosition, radius u_size, edge
 * u_gradientSize, all in pixels of the output texture of size u_texSize), the mask colour outside.
 * Positions and sizes come in image coordinates; setCoordinates gives the region of the image
 * that the output texture shows, and scalePosition/scaleSize convert into texture pixels.
 */
public final class CropMaskProgram extends ShaderProgram {

	public int uTexSizeHandle = -1;
	public int uSizeHandle = -1;
	public int uGradientSizeHandle = -1;
	public int uStartPositionHandle = -1;
	public int uImageHandle = -1;
	public int uMaskColorHandle = -1;

	private final RectF region = new RectF();
	private float texScaleX = 1.0F;
	private float texScaleY = 1.0F;

	public CropMaskProgram() {
		super(
				new VertexShader(
						"attribute vec4 a_position;\n" +
						"attribute vec4 a_texCoord;\n" +
						"varying vec2 v_texCoord;\n" +
						"void main() {\n" +
						"    gl_Position = a_position;\n" +
						"    v_texCoord = a_texCoord.xy;\n" +
						"}"
				),
				new FragmentShader(
						"precision mediump float;\n" +
						"uniform mediump #INPUT_TYPE u_image;\n" +
						"uniform vec2 u_texSize;\n" +
						"uniform float u_size;\n" +
						"uniform float u_gradientSize;\n" +
						"uniform vec2 u_startPosition;\n" +
						"uniform vec4 u_maskColor;\n" +
						"varying vec2 v_texCoord;\n" +
						"void main() {\n" +
						"    vec4 color = texture2D(u_image, v_texCoord);\n" +
						"    float dist = distance(v_texCoord * u_texSize, u_startPosition);\n" +
						"    float inside = 1.0 - smoothstep(u_size, u_size + u_gradientSize, dist);\n" +
						"    gl_FragColor = mix(u_maskColor, color, inside);\n" +
						"}"
				)
		);
	}

	/**
	 * @param region     the part of the image, in image coordinates, that the output shows.
	 * @param imageRect  the image rect of the stage; the mask is placed in the same coordinates.
	 * @param texWidth   width of the output texture in pixels.
	 * @param texHeight  height of the output texture in pixels.
	 */
	public void setCoordinates(RectF region, MultiRect imageRect, int texWidth, int texHeight) {
		this.region.set(region);
		texScaleX = region.width() > 0 ? texWidth / region.width() : 1.0F;
		texScaleY = region.height() > 0 ? texHeight / region.height() : 1.0F;
	}

	/** A length in image coordinates as texture pixels. */
	public float scaleSize(float size) {
		return size * Math.min(texScaleX, texScaleY);
	}

	/** A point in image coordinates as texture pixels, as {x, y}. */
	public float[] scalePosition(float x, float y) {
		return new float[]{(x - region.left) * texScaleX, (y - region.top) * texScaleY};
	}

	/** The colour outside the circle, as an ARGB int; it is written premultiplied. */
	public void setMaskColor(int color) {
		if (uMaskColorHandle == -1) {
			uMaskColorHandle = getUniformLocation("u_maskColor");
		}
		float alpha = Color.alpha(color) / 255f;
		GLES20.glUniform4f(uMaskColorHandle, Color.red(color) / 255f * alpha, Color.green(color) / 255f * alpha,
				Color.blue(color) / 255f * alpha, alpha);
	}

	@Override
	public void resetLocations() {
		uTexSizeHandle = -1;
		uSizeHandle = -1;
		uGradientSizeHandle = -1;
		uStartPositionHandle = -1;
		uImageHandle = -1;
		uMaskColorHandle = -1;
	}
}

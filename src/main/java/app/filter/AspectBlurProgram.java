/*
 * Builds a GL program that blurs an image more strongly the farther a pixel lies from a centre
 * point, using eleven weighted samples along one direction. The vertex shader remaps texture
 * coordinates by an inset rectangle. The fragment shader picks a blur radius and mip level for
 * each pixel. setUniforms binds the mip-mapped image source before drawing, looking up its two
 * locations lazily from -1; resetLocations sets every location back to -1 so the next lookup
 * queries it again.
 */
package app.filter;

import android.opengl.GLES20;
import app.gl.FragmentShader;
import app.gl.ShaderProgram;
import app.gl.VertexShader;
import app.gltexture.TextureBinder;

public final class AspectBlurProgram extends ShaderProgram {

	public int blurRadiusLocation = -1;
	public int gradientSizeLocation = -1;
	public int sizeLocation = -1;
	public int startPositionLocation = -1;
	public int deltaLocation = -1;
	public int texSizeLocation = -1;
	public int offsetLocation = -1;

	/**
	 * Samples at t = -5..5 get weights 1 - |t|/5, which sum to 5.0 because the two end taps weigh
	 * 0, so dividing by total averages them. The mip level is log2(radius / 5), floored at 0, so a
	 * radius of 40 reads level 3.
	 */
	public AspectBlurProgram() {
		// The vertex shader maps a_texCoord through offset as (left, top, right, bottom) insets:
		// with offset (0.1, 0.1, 0.1, 0.1), a coordinate of 0.1 becomes 0 and 0.9 becomes 1. The
		// fragment shader divides the y distance and both sizes by the width/height aspect. No
		// blur is applied within u_size of u_startPosition, and the radius ramps up to
		// u_blurRadius over u_gradientSize via smoothstep.
		super(
				new VertexShader(
						"" +
						// Inputs
						"attribute highp vec4 a_position;\n" +
						"attribute highp vec4 a_texCoord;\n" +
						"uniform highp vec4 offset;\n" +
						"varying mediump vec2 v_texCoord;\n" +
						
						"\n" +
						"void main() {\n" +

						"    gl_Position = a_position;\n" +

						"    vec2 offsetCords = (a_texCoord.xy - offset.xy) / (vec2(1.0) - offset.xy - offset.zw);\n" +
						"    v_texCoord = offsetCords.xy;\n" +

						"}"
				),
				new FragmentShader(
						"" +
						// Precision
						"precision highp float;\n" +
						"\n" +
						// Inputs
						"virtualMipMap2D#u_image#" +
						"// use textureVirtualMipMap2D to access it, it's magic. See GlProgramProcessor for more details.\n" +
						"uniform #ABSOLUTE float u_blurRadius;\n" +
						"uniform #RELATIVE float u_gradientSize;\n" +
						"uniform #RELATIVE float u_size;\n" +
						"\n" +
						"uniform #RELATIVE vec2 u_startPosition;\n" +
						"uniform vec2 u_delta;\n" +
						"uniform vec2 u_texSize;\n" +
						"\n" +
						"varying vec2 v_texCoord;\n" +
						
						"\n" +
						"const float blurSteps = 5.0;\n" +
						"const float EPSILON = 0.000001;\n" +
						"\n" +
						"void main() {\n" +
						"    vec4 color = vec4(0.0);\n" +
						"    float total = 0.0;\n" +
						"    float aspect = u_texSize.x / u_texSize.y;\n" +
						"\n" +
						"    vec2 diff = v_texCoord - u_startPosition;\n" +
						"    diff.y /= aspect;\n" +
						"\n" +
						"    // Acually the same as distance(), but distance() is broken on some divices, with no highp prescison.\n" +
						"    float pointDistance = sqrt(diff.x * diff.x + diff.y * diff.y);\n" +
						"\n" +
						"    float gradientSize = u_gradientSize / aspect;\n" +
						"    float size = u_size / aspect;\n" +
						"    float radius = u_blurRadius * smoothstep(\n" +
						"        0.0,\n" +
						"        1.0,\n" +
						"        (abs(pointDistance) - size) / gradientSize\n" +
						"    );\n" +
						"\n" +
						"    float percent;\n" +
						"    float weight;\n" +
						"    vec4 samplePix;\n" +
						"\n" +
						"    float lod = max(log2(radius / blurSteps), 0.0);\n" +
						"    for (float t = -blurSteps; t <= blurSteps; t++) {\n" +
						"        percent = t / blurSteps;\n" +
						"\n" +
						"        samplePix = textureVirtualMipMap2D(u_image, v_texCoord + u_delta * percent * radius / u_texSize, lod);\n" +
						"\n" +
						"        weight = (1.0 - abs(percent));\n" +
						"        color += samplePix * weight;\n" +
						"        total += weight;\n" +
						"    }\n" +
						"\n" +
						"    color /= max(total, EPSILON);\n" +
						"\n" +
						"    gl_FragColor = clamp(color, 0.0, 1.0);\n" +
						"}"
				)
		);
	}


	@Override
	public void resetLocations() {
		blurRadiusLocation = -1;
		gradientSizeLocation = -1;
		sizeLocation = -1;
		startPositionLocation = -1;
		deltaLocation = -1;
		texSizeLocation = -1;
		offsetLocation = -1;

		lodRectLocation = -1;
		imageLocation = -1;
	}


	public int lodRectLocation = -1;
	public int imageLocation = -1;
	// Binds the virtual mip map texture and uploads the lod rectangles of its units.
	public void setUniforms(TextureBinder binder) {
		if (lodRectLocation == -1) {
			lodRectLocation = getUniformLocation("lodRectu_image");
		}
		if (imageLocation == -1) {
			imageLocation = getUniformLocation("texu_image");
		}

		// Binds the image's units starting at texture unit 0, then uploads one ivec4 per unit from
		// binder.intBuffer; with 3 units, 12 ints are read from index 0.
		binder.bindTextures(imageLocation, GLES20.GL_TEXTURE0);
		int[] lodRectPtr = binder.intBuffer;
		GLES20.glUniform4iv(lodRectLocation, binder.getUnitCount(), lodRectPtr, 0);
	}
}

/*
 * Builds a GL program that blurs an image by distance from a line through two points, leaving a
 * band around the line sharp. It shares the structure of AspectBlurProgram: remapped texture
 * coordinates, an eleven-tap weighted blur along u_delta whose radius and mip level vary per
 * pixel, lazily looked-up locations that resetLocations clears, and setUniforms to bind the
 * mip-mapped source.
 */
package app.filter;

import android.opengl.GLES20;
import app.gl.FragmentShader;
import app.gl.ShaderProgram;
import app.gl.VertexShader;
import app.gltexture.TextureBinder;

public final class MipMapBlurProgram extends ShaderProgram {

	public int blurRadiusLocation = -1;
	public int gradientSizeLocation = -1;
	public int sizeLocation = -1;
	public int startPositionLocation = -1;
	/**
	 * Location of u_endPosition, the second point that fixes the line's direction.
	 */
	public int endPositionLocation = -1;
	public int deltaLocation = -1;
	public int texSizeLocation = -1;
	public int offsetLocation = -1;

	public MipMapBlurProgram() {
		// The fragment shader takes the unit normal of the line from u_startPosition to
		// u_endPosition and each pixel's perpendicular distance to that line. For start (0, 0.5)
		// and end (1, 0.5), the normal is (0, 1) and the distance is |y - 0.5|. No aspect
		// correction is applied. The two points must differ, since normalizing a zero vector is
		// undefined. Blur is zero within u_size of the line and reaches u_blurRadius after a
		// further u_gradientSize.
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
						"uniform #RELATIVE vec2 u_endPosition;\n" +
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
						"    vec2 normal = normalize(vec2(u_startPosition.y - u_endPosition.y, u_endPosition.x - u_startPosition.x));\n" +
						"\n" +
						"    float radius = u_blurRadius * smoothstep(\n" +
						"    0.0,\n" +
						"    1.0,\n" +
						"    (abs(dot(v_texCoord - u_startPosition, normal)) - u_size) / u_gradientSize\n" +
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
		endPositionLocation = -1;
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

		// Texture units start at unit 0. Then one ivec4 lod rectangle per unit is read from the
		// start of binder.intBuffer, for example 8 ints for 2 units.
		binder.bindTextures(imageLocation, GLES20.GL_TEXTURE0);
		int[] lodRectPtr = binder.intBuffer;
		GLES20.glUniform4iv(lodRectLocation, binder.getUnitCount(), lodRectPtr, 0);
	}
}

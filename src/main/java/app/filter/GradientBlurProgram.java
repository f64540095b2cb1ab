/*
 * Builds a shader pair for a directional blur whose radius fades in along a line from
 * u_startPosition to u_endPosition, reading u_image with a level of detail. Uniform locations are
 * cached in public int fields, where -1 means not yet fetched, and resetLocations clears all of
 * them. bindLodInput fetches its two locations on first use, binds the binder's textures to unit
 * 0, then uploads the binder's rectangle table.
 */
package app.filter;

import android.opengl.GLES20;
import app.gltexture.TextureBinder;
import app.gl.FragmentShader;
import app.gl.ShaderProgram;
import app.gl.VertexShader;

public final class GradientBlurProgram extends ShaderProgram {
    public int blurRadiusLocation = -1;
    public int deltaLocation = -1;
    public int texSizeLocation = -1;
    public int offsetLocation = -1;
    public int startPositionLocation = -1;
    public int endPositionLocation = -1;
    public int imageLocation = -1;
    public int lodRectLocation = -1;
    public int textureLocation = -1;

    // Binds the virtual mip map uniforms generated for u_image
    public void bindLodInput(final TextureBinder textureBinder) {
        // Each lookup runs only while the cached value is -1, so after resetLocations it is
        // fetched again.
        if (lodRectLocation == -1) {
            lodRectLocation = getUniformLocation("lodRectu_image");
        }
        if (textureLocation == -1) {
            textureLocation = getUniformLocation("texu_image");
        }
        // Textures are bound before the rectangle table is sent, with textureLocation as the
        // sampler uniform on GL_TEXTURE0.
        textureBinder.bindTextures(textureLocation, GLES20.GL_TEXTURE0);
        final int[] lod = textureBinder.intBuffer;
        // glUniform4iv reads four ints per level, so lod must hold at least 4 * getUnitCount()
        // values from index 0.
        GLES20.glUniform4iv(lodRectLocation, textureBinder.getUnitCount(), lod, 0);
    }

    /**
     * Each fragment projects its offset from u_startPosition onto the start-to-end vector, with y
     * divided by the texture aspect in both, and clamps the fraction to 0..1; smoothstep of it
     * scales u_blurRadius. For example, start (0, 0), end (1, 0) and a pixel at x = 0.5 give
     * fraction 0.5, smoothstep 0.5 and half the full radius, while pixels behind the start get
     * radius 0 and every sample lands on v_texCoord.
     */
    public GradientBlurProgram() {
        // The vertex stage stretches the region inside the offset margins to 0..1, with offset.xy
        // the leading margin and offset.zw the trailing one. Sampling uses 11 taps at t = -5..5
        // with weights 1 - |t| / 5 that sum to 5, and lod = log2(radius / 5) floored at 0, so
        // radius 40 reads level 3.
        super(new VertexShader("attribute highp vec4 a_position;\n" +
                        "attribute highp vec4 a_texCoord;\n" +
                        "uniform highp vec4 offset;\n" +
                        "varying mediump vec2 v_texCoord;\n" +
                        "\n" +
                        "void main() {\n" +
                        "    gl_Position = a_position;\n" +
                        "    vec2 offsetCords = (a_texCoord.xy - offset.xy) / (vec2(1.0) - offset.xy - offset.zw);\n" +
                        "    v_texCoord = offsetCords.xy;\n" +
                        "}"),
                new FragmentShader("precision highp float;\n" +
                        "\n" +
                        "virtualMipMap2D#u_image#// use textureVirtualMipMap2D to access it, it's magic. See GlProgramProcessor for more details.\n" +
                        "uniform #ABSOLUTE float u_blurRadius;\n" +
                        "\n" +
                        "uniform #RELATIVE vec2 u_startPosition;\n" +
                        "uniform #RELATIVE vec2 u_endPosition;\n" +
                        "\n" +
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
                        "    vec2 vector = u_endPosition - u_startPosition;\n" +
                        "    vector.y /= aspect;\n" +
                        "\n" +
                        "    vec2 vector2 = v_texCoord - u_startPosition;\n" +
                        "    vector2.y /= aspect;\n" +
                        "\n" +
                        "    float radius = smoothstep(0.0, 1.0, abs(clamp(dot(vector2, vector) / dot(vector, vector), 0.0, 1.0))) * u_blurRadius;\n" +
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
                        "}"));

    }

    @Override
    public final void resetLocations() {
        blurRadiusLocation = -1;
        deltaLocation = -1;
        texSizeLocation = -1;
        startPositionLocation = -1;
        endPositionLocation = -1;
        imageLocation = -1;
        lodRectLocation = -1;
        textureLocation = -1;
        offsetLocation = -1;
    }
}

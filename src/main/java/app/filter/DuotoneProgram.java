/*
 * Builds a shader pair that recolours an image into a gradient between two colours chosen by
 * luminance, after bending the tones with u_intensity. setDarkColor and setLightColor turn Android
 * colour ints into the u_dark and u_light uniforms, and bindImage binds the source on texture unit
 * 0. Each fetches its uniform location on first use and caches it in a field, with -1 meaning not
 * fetched, until resetLocations clears them.
 */
package app.filter;

import android.graphics.Color;
import android.opengl.GLES20;
import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import app.gltexture.ImageData;
import app.gl.FragmentShader;
import app.gl.ShaderProgram;
import app.gl.VertexShader;

public final class DuotoneProgram extends ShaderProgram {
    public int imageLocation = -1;
    public int intensityLocation = -1;

    public int darkLocation = -1;
    public int lightLocation = -1;

    /**
     * In mapColor a positive u_intensity lifts tones and a negative one darkens them: with
     * intensity 1 a channel of 0.5 becomes 1 - 0.5^2 = 0.75, with -1 it becomes 0.5^2 = 0.25, and
     * 0 leaves it at 0.5. The luminance then picks a point between u_dark and u_light. The
     * result's alpha is the gradient alpha times the source alpha, and main premultiplies rgb by
     * it.
     */
    public DuotoneProgram() {
        super(new VertexShader("attribute vec4 a_position;\n" +
                        "attribute vec4 a_texCoord;\n" +
                        "\n" +
                        "varying highp vec2 v_texCoord;\n" +
                        "\n" +
                        "void main() {\n" +
                        "    gl_Position = a_position;\n" +
                        "    v_texCoord = a_texCoord.xy;\n" +
                        "}"),
                new FragmentShader("precision mediump float; // highp recommended because otherwise the values can beyond the range.\n" +
                        "\n" +
                        "// Input Image #INPUT_TYPE is replaced with the input image type. ex. sampler2D or samplerExternalOES\n" +
                        "uniform #INPUT_TYPE u_image;\n" +
                        "\n" +
                        "uniform float u_intensity;\n" +
                        "\n" +
                        "uniform vec4 u_light;\n" +
                        "uniform vec4 u_dark;\n" +
                        "\n" +
                        "varying vec2 v_texCoord;\n" +
                        "\n" +
                        "const float EPSILON = 0.000001;\n" +
                        "const vec3 GRAYSCALE_WEIGHTS = vec3(0.2126, 0.7152, 0.0722);\n" +
                        "\n" +
                        "vec4 mapColor(vec4 color) {\n" +
                        "    if (u_intensity > 0.0) {\n" +
                        "        color.rgb = 1.0 - pow(1.0 - color.rgb, vec3(max(u_intensity + 1.0, EPSILON)));\n" +
                        "    } else {\n" +
                        "        color.rgb = pow(color.rgb, vec3(max(-u_intensity + 1.0, EPSILON)));\n" +
                        "    }\n" +
                        "\n" +
                        "    // Colorimetric (perceptual luminance-preserving) RGB to grayscale conversion\n" +
                        "    // https://en.wikipedia.org/wiki/Grayscale#Colorimetric_(perceptual_luminance-preserving)_conversion_to_grayscale\n" +
                        "    float luminance = dot(GRAYSCALE_WEIGHTS, color.rgb);\n" +
                        "\n" +
                        "    // Apply DuoTone\n" +
                        "    vec4 duotone = mix(u_dark, u_light, clamp(luminance, 0.0, 1.0));\n" +
                        "    duotone.a *= color.a;\n" +
                        "\n" +
                        "    return duotone;\n" +
                        "}\n" +
                        "\n" +
                        "void main() {\n" +
                        "    vec4 color = texture2D(u_image, v_texCoord);\n" +
                        "    color.rgb /= max(color.a, EPSILON);       // Revert premultiplied alpha\n" +
                        "    color = mapColor(color);\n" +
                        "    color.rgb *= color.a;\n" +
                        "    gl_FragColor = color;\n" +
                        "}"));
    }

    /**
     * Each channel is scaled from 0..255 to 0..1, e.g. 0xFF336699 gives (0.2, 0.4, 0.6, 1.0); this
     * colour is the end of the gradient reached at luminance 0.
     */
    public void setDarkColor(@ColorInt final int color) {
        final float r = (float)Color.red(color) / 255f;
        final float g = (float)Color.green(color) / 255f;
        final float b = (float)Color.blue(color) / 255f;
        final float a = (float)Color.alpha(color) / 255f;

        // The location is fetched once and reused until resetLocations sets it to -1.
        if (darkLocation == -1) {
            darkLocation = getUniformLocation("u_dark");
        }
        GLES20.glUniform4f(darkLocation, r, g, b, a);
    }

    /**
     * Same conversion as setDarkColor; the light colour is reached at luminance 1 and mixed
     * linearly in between.
     */
    public void setLightColor(@ColorInt final int color) {
        final float r = (float)Color.red(color) / 255f;
        final float g = (float)Color.green(color) / 255f;
        final float b = (float)Color.blue(color) / 255f;
        final float a = (float)Color.alpha(color) / 255f;

        if (lightLocation == -1) {
            lightLocation = getUniformLocation("u_light");
        }
        GLES20.glUniform4f(lightLocation, r, g, b, a);
    }

    /**
     * Looks up u_image on first use, then hands the location and GL_TEXTURE0 to the image, which
     * does the binding.
     */
    public void bindImage(@NonNull final ImageData image) {
        if (imageLocation == -1) {
            imageLocation = getUniformLocation("u_image");
        }
        image.bindTexture(imageLocation, GLES20.GL_TEXTURE0);
    }

    @Override
    public final void resetLocations() {
        imageLocation = -1;
        intensityLocation = -1;
        darkLocation = -1;
        lightLocation = -1;
    }
}

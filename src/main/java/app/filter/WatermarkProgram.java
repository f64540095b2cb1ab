/*
 * Composites a watermark texture onto an image in one pass. The fragment stage maps each texture
 * coordinate into the watermark's rectangle and, where it falls inside, samples the watermark and
 * blends it over the image color. The bind and set methods look up each uniform location once and
 * cache it until resetLocations runs after a rebuild. They write uniforms of the current program,
 * so useProgram or begin must come first.
 */
package app.filter;

import android.opengl.GLES20;

import app.gl.FragmentShader;
import app.gl.ShaderProgram;
import app.gl.VertexShader;
import app.gltexture.ImageData;

/**
 * Draws the image with the watermark laid over it inside u_watermarkRect (left, top, width,
 * height in texture coordinates). Both textures are premultiplied, so the watermark is composed
 * "over" the image.
 */
public final class WatermarkProgram extends ShaderProgram {

    public int imageLocation = -1;
    public int watermarkLocation = -1;
    public int watermarkRectLocation = -1;

    public WatermarkProgram() {
        // Example: rect (0.7, 0.8, 0.2, 0.1) maps v_texCoord (0.8, 0.85) to markCoord (0.5, 0.5).
        // Points outside 0..1 on either axis keep the image color. A mark alpha of 1 replaces the
        // image, and 0 leaves it unchanged.
        super(new VertexShader("attribute vec4 a_position;\n" +
                        "attribute vec4 a_texCoord;\n" +
                        "varying vec2 v_texCoord;\n" +
                        "void main() {\n" +
                        "    gl_Position = a_position;\n" +
                        "    v_texCoord = a_texCoord.xy;\n" +
                        "}"),
                new FragmentShader("precision mediump float;\n" +
                        "varying vec2 v_texCoord;\n" +
                        "uniform #INPUT_TYPE u_image;\n" +
                        "uniform sampler2D u_watermark;\n" +
                        "uniform vec4 u_watermarkRect;\n" +
                        "void main() {\n" +
                        "    vec4 color = texture2D(u_image, v_texCoord);\n" +
                        "    vec2 markCoord = (v_texCoord - u_watermarkRect.xy) / u_watermarkRect.zw;\n" +
                        "    if (all(greaterThanEqual(markCoord, vec2(0.0))) && all(lessThanEqual(markCoord, vec2(1.0)))) {\n" +
                        "        vec4 mark = texture2D(u_watermark, markCoord);\n" +
                        "        color = mark + color * (1.0 - mark.a);\n" +
                        "    }\n" +
                        "    gl_FragColor = color;\n" +
                        "}"));
    }

    /** Texture unit 0. */
    public void bindImage(ImageData image) {
        if (imageLocation == -1) {
            imageLocation = getUniformLocation("u_image");
        }
        // Separate units let both samplers be read in the same draw.
        image.bindTexture(imageLocation, GLES20.GL_TEXTURE0);
    }

    /** Texture unit 1. */
    public void bindWatermark(ImageData watermark) {
        if (watermarkLocation == -1) {
            watermarkLocation = getUniformLocation("u_watermark");
        }
        watermark.bindTexture(watermarkLocation, GLES20.GL_TEXTURE1);
    }

    public void setWatermarkRect(float left, float top, float width, float height) {
        if (watermarkRectLocation == -1) {
            watermarkRectLocation = getUniformLocation("u_watermarkRect");
        }
        // glUniform4f writes to whichever program is current, and getUniformLocation does not make
        // this one current.
        GLES20.glUniform4f(watermarkRectLocation, left, top, width, height);
    }

    @Override
    public final void resetLocations() {
        imageLocation = -1;
        watermarkLocation = -1;
        watermarkRectLocation = -1;
    }
}

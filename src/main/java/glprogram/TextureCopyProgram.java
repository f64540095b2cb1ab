/*
 * Wraps a program whose vertex stage passes position and texture coordinate through, and whose
 * fragment stage writes the color sampled from u_image at that coordinate. Callers call setTexture
 * before drawing, which makes the program current and binds the image to unit 0.
 */
package glprogram;

import android.opengl.GLES20;

import app.gl.FragmentShader;
import app.gl.ShaderProgram;
import app.gl.VertexShader;
import app.gltexture.ImageData;

/**
 * Draws a texture unchanged onto the target.
 */
public class TextureCopyProgram extends ShaderProgram {
    /**
     * The value -1 means the location has not been looked up yet. Once found, the location is
     * cached so later setTexture calls skip the lookup.
     */
    public int imageLocation = -1;

    public TextureCopyProgram() {
        super(new VertexShader("attribute vec4 a_position;\n" +
                        "attribute vec2 a_texCoord;\n" +
                        "varying vec2 v_texCoord;\n" +
                        "void main() {\n" +
                        "    gl_Position = a_position;\n" +
                        "    v_texCoord = a_texCoord;\n" +
                        "}"),
                new FragmentShader("precision mediump float;\n" +
                        "uniform #INPUT_TYPE u_image;\n" +
                        "varying vec2 v_texCoord;\n" +
                        "void main() {\n" +
                        "    gl_FragColor = texture2D(u_image, v_texCoord);\n" +
                        "}"));
    }

    /**
     * Uses this program and binds texture to u_image on GL_TEXTURE0.
     */
    public final void setTexture(ImageData texture) {
        // The program is made current before the lookup and the binding, so both act on this
        // program and not on whichever was current before.
        useProgram();
        if (imageLocation == -1) {
            imageLocation = getUniformLocation("u_image");
        }
        texture.bindTexture(imageLocation, GLES20.GL_TEXTURE0);
    }

    @Override
    public final void resetLocations() {
        // Clearing to -1 makes the next setTexture look u_image up again, which is needed once the
        // old location no longer applies.
        imageLocation = -1;
    }
}

package gl;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import app.gl.ShaderProgram;

/**
 * A four-corner shape (a rectangle, maybe transformed) drawn as a triangle strip, with a_position
 * in clip space and a_texCoord over the whole texture.
 */
public class GlShape2 {
    /**
     * Texture coordinates of the corners, in the order of ShapeConstants.DEFAULT_VERTICES.
     */
    public static final float[] TEXTURE_COORDINATES = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};

    /**
     * True when the vertices are set once and not changed by update.
     */
    public final boolean isStatic;
    public final float[] vertices = new float[8];
    public final FloatBuffer vertexBuffer = floatBuffer(8);
    public final FloatBuffer textureBuffer = floatBuffer(8);

    public ShaderProgram program;
    public int positionLocation = -1;
    public int textureLocation = -1;

    public GlShape2() {
        this(ShapeConstants.DEFAULT_VERTICES, false);
    }

    public GlShape2(boolean isStatic) {
        this(ShapeConstants.DEFAULT_VERTICES, isStatic);
    }

    public GlShape2(float[] vertices, boolean isStatic) {
        this.isStatic = isStatic;
        textureBuffer.put(TEXTURE_COORDINATES).position(0);
        setVertices(vertices);
    }

    public static FloatBuffer floatBuffer(int size) {
        return ByteBuffer.allocateDirect(size * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    }

    public final void setVertices(float[] vertices) {
        System.arraycopy(vertices, 0, this.vertices, 0, 8);
        vertexBuffer.position(0);
        vertexBuffer.put(this.vertices).position(0);
    }

    /**
     * Places the shape on rect, turned by matrix (none when null), in a target that shows stage:
     * stage's left/top edge becomes clip -1/+1 and its right/bottom edge +1/-1. Bit 1 of mask
     * leaves matrix out.
     */
    public static void update(GlShape2 shape, RectF rect, Matrix matrix, RectF stage, int mask) {
        if ((mask & 2) != 0) {
            matrix = null;
        }
        float[] corners = {rect.left, rect.bottom, rect.right, rect.bottom, rect.left, rect.top, rect.right, rect.top};
        if (matrix != null) {
            matrix.mapPoints(corners);
        }
        float[] clip = new float[8];
        for (int i = 0; i < 8; i += 2) {
            clip[i] = (corners[i] - stage.left) / stage.width() * 2f - 1f;
            clip[i + 1] = 1f - (corners[i + 1] - stage.top) / stage.height() * 2f;
        }
        shape.setVertices(clip);
    }

    /**
     * The corners of rect (left-top, right-top, left-bottom, right-bottom), turned by matrix (none
     * when null), in the clip space of a texture that holds region: region's left/top edge at -1,
     * its right/bottom edge at +1.
     */
    public static float[] regionCorners(RectF rect, Matrix matrix, RectF region) {
        float[] corners = {rect.left, rect.top, rect.right, rect.top, rect.left, rect.bottom, rect.right, rect.bottom};
        if (matrix != null) {
            matrix.mapPoints(corners);
        }
        for (int i = 0; i < 8; i += 2) {
            corners[i] = (corners[i] - region.left) / region.width() * 2f - 1f;
            corners[i + 1] = (corners[i + 1] - region.top) / region.height() * 2f - 1f;
        }
        return corners;
    }

    /**
     * Uses program and takes its a_position and a_texCoord for the following draws.
     */
    public void bindProgram(ShaderProgram program) {
        this.program = program;
        program.useProgram();
        int handle = program.getProgramHandle();
        positionLocation = GLES20.glGetAttribLocation(handle, "a_position");
        textureLocation = GLES20.glGetAttribLocation(handle, "a_texCoord");
    }

    /**
     * Points the program's attributes at this shape's corners.
     */
    public final void bindBuffers() {
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        if (positionLocation >= 0) {
            GLES20.glEnableVertexAttribArray(positionLocation);
            GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        }
        if (textureLocation >= 0) {
            GLES20.glEnableVertexAttribArray(textureLocation);
            GLES20.glVertexAttribPointer(textureLocation, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        }
    }

    public void draw() {
        bindBuffers();
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    public void unbind() {
        if (positionLocation >= 0) {
            GLES20.glDisableVertexAttribArray(positionLocation);
        }
        if (textureLocation >= 0) {
            GLES20.glDisableVertexAttribArray(textureLocation);
        }
        program = null;
    }
}

package gl;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import app.gl.ShaderProgram;
import ly.img.android.pesdk.utils.FloatPointList;

/**
 * Draws a changing list of x, y vertices (in clip space) from a GL array buffer, fed to the
 * a_position attribute of the program in use.
 */
public final class Drawer extends EditorContext {
    /**
     * The vertices last filled in, from 0 to its limit.
     */
    public FloatBuffer vertexData = allocate(64);
    /**
     * Number of floats in vertexData (two per vertex).
     */
    public int vertexCount;
    /**
     * The GL array buffer; -1 until it is made.
     */
    public int bufferId = -1;
    public int positionLocation = -1;

    public static FloatBuffer allocate(int floats) {
        return ByteBuffer.allocateDirect(floats * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    }

    /**
     * Takes the used floats of data as the vertices and uploads them to the array buffer.
     */
    public final void fill(FloatPointList data) {
        if (vertexData.capacity() < data.size) {
            vertexData = allocate(Math.max(data.size, vertexData.capacity() * 2));
        }
        vertexData.clear();
        vertexData.put(data.values, 0, data.size);
        vertexData.flip();
        vertexCount = data.size;
        if (bufferId == -1) {
            int[] ids = new int[1];
            GLES20.glGenBuffers(1, ids, 0);
            bufferId = ids[0];
        }
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, bufferId);
        EditorContext.Companion.bufferData(vertexData);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
    }

    /**
     * Uses program and points its a_position at the array buffer, two floats per vertex.
     */
    public final void useProgram(ShaderProgram program) {
        program.useProgram();
        positionLocation = GLES20.glGetAttribLocation(program.getProgramHandle(), "a_position");
        if (positionLocation >= 0) {
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, bufferId);
            GLES20.glEnableVertexAttribArray(positionLocation);
            GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, 0);
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        }
    }

    @Override
    public void onRelease() {
        if (bufferId != -1) {
            GLES20.glDeleteBuffers(1, new int[]{bufferId}, 0);
            bufferId = -1;
        }
    }
}

package ly.img.android.opengl.canvas;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.opengl.GLES20;

import java.nio.FloatBuffer;

import app.gl.ShaderProgram;
import gl.GlShape2;

/**
 * A quad drawn onto the layer frame: update places it on a rect of the stage (the region the
 * target shows, its top at clip -1 like every frame of the operation chain), updateClip gives
 * a_backgroundTexCoord, where the quad lies in the texture of the frame below. The layer's own
 * texture (a_texCoord) covers the quad with its row 0 at the rect's top.
 */
public class GlLayerRect extends GlShape2 {
    public static final float[] LAYER_TEXTURE_COORDINATES = {0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f};

    public final FloatBuffer backgroundBuffer = floatBuffer(8);
    public int backgroundLocation = -1;

    public GlLayerRect() {
        super(false);
        textureBuffer.position(0);
        textureBuffer.put(LAYER_TEXTURE_COORDINATES).position(0);
        backgroundBuffer.put(LAYER_TEXTURE_COORDINATES).position(0);
    }

    /**
     * The rect's corners (left bottom, right bottom, left top, right top), turned by matrix when
     * not null, in stage coordinates from 0 to 1.
     */
    public static float[] relativeCorners(RectF rect, Matrix matrix, RectF stage) {
        float[] corners = {rect.left, rect.bottom, rect.right, rect.bottom, rect.left, rect.top, rect.right, rect.top};
        if (matrix != null) {
            matrix.mapPoints(corners);
        }
        for (int i = 0; i < 8; i += 2) {
            corners[i] = (corners[i] - stage.left) / stage.width();
            corners[i + 1] = (corners[i + 1] - stage.top) / stage.height();
        }
        return corners;
    }

    public final void update(RectF rect, Matrix matrix, RectF stage) {
        float[] corners = relativeCorners(rect, matrix, stage);
        for (int i = 0; i < 8; i++) {
            corners[i] = corners[i] * 2f - 1f;
        }
        setVertices(corners);
    }

    public final void updateClip(RectF rect, Matrix matrix, RectF stage) {
        backgroundBuffer.position(0);
        backgroundBuffer.put(relativeCorners(rect, matrix, stage)).position(0);
    }

    public final void bindProgram(ShaderProgram program) {
        super.bindProgram(program);
        backgroundLocation = GLES20.glGetAttribLocation(program.getProgramHandle(), "a_backgroundTexCoord");
    }

    public final void draw() {
        if (backgroundLocation >= 0) {
            GLES20.glEnableVertexAttribArray(backgroundLocation);
            GLES20.glVertexAttribPointer(backgroundLocation, 2, GLES20.GL_FLOAT, false, 0, backgroundBuffer);
        }
        super.draw();
    }

    public final void unbind() {
        if (backgroundLocation >= 0) {
            GLES20.glDisableVertexAttribArray(backgroundLocation);
        }
        super.unbind();
    }
}

/*
 * Holds an RGBA pixel array of four bytes per pixel and copies it into an ARGB_8888 bitmap,
 * reusing the caller's bitmap only when its size matches exactly.
 */
package app.gl;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.nio.ByteBuffer;

/**
 * CPU-side RGBA pixel buffer that can be copied into a bitmap.
 */
public final class PixelBuffer {
    public final int width;
    public final int height;
    public final int format;
    public final int type;
    public ByteBuffer buffer;

    public PixelBuffer(int width, int height) {
        this.width = width;
        this.height = height;
        this.format = GLES20.GL_RGBA;
        this.type = GLES20.GL_UNSIGNED_BYTE;
        // Four bytes per pixel matches GL_RGBA with GL_UNSIGNED_BYTE; a 100×50 buffer takes 20000
        // bytes.
        this.buffer = ByteBuffer.wrap(new byte[width * height * 4]);
    }

    public Bitmap fillBitmap(Bitmap target) {
        // A target of any other size is ignored and a new bitmap is allocated, so callers must use
        // the returned bitmap.
        Bitmap bitmap = target != null && target.getWidth() == width && target.getHeight() == height
                ? target : null;
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        // Rewinds first because the copy reads from the buffer's current position.
        buffer.position(0);
        bitmap.copyPixelsFromBuffer(buffer);
        return bitmap;
    }
}

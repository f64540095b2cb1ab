package app.gltexture;

import android.opengl.GLES20;

/**
 * The largest texture side the editor uses: the device's GL_MAX_TEXTURE_SIZE, read once in a GL
 * context, capped at ImageData.textureSizeLimit.
 */
public final class LIMITS {
    private LIMITS() {
    }

    public static int getMaxTextureSize() {
        if (ImageData.maxTextureSize == 0) {
            int[] maxSize = new int[1];
            GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, maxSize, 0);
            ImageData.maxTextureSize = maxSize[0];
            ImageData.limitedTextureSize = Math.min(maxSize[0], ImageData.textureSizeLimit);
        }
        return ImageData.limitedTextureSize;
    }
}

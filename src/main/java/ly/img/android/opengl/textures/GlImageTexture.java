package ly.img.android.opengl.textures;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import app.gltexture.ImageData;

/**
 * A texture holding a Bitmap: setBitmap keeps it, and it is uploaded on the next bind after a
 * change (or after the GL context was made again).
 */
public class GlImageTexture extends ImageData {
    public Bitmap bitmap;
    public int width;
    public int height;
    public boolean needUpload;

    public GlImageTexture() {
        super(GLES20.GL_TEXTURE_2D);
    }

    @Override
    public final int getWidth() {
        return width;
    }

    @Override
    public final int getHeight() {
        return height;
    }

    public final void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();
        this.needUpload = true;
    }

    /**
     * Uploads a new bitmap; true when the texture holds one.
     */
    @Override
    public boolean updateImage() {
        Bitmap bitmap = this.bitmap;
        if (bitmap == null || bitmap.isRecycled()) {
            return !needUpload && textureHandle != 0;
        }
        if (needUpload) {
            GLES20.glBindTexture(textureTarget, getTextureHandle());
            GLUtils.texImage2D(textureTarget, 0, bitmap, 0);
            needUpload = false;
            updateMipmap();
        }
        return true;
    }

    @Override
    public void onRelease() {
        super.onRelease();
        // The texture went with its context; the kept bitmap goes up again in the next one.
        needUpload = bitmap != null;
    }

    // Hides EditorContext's Companion field, so GlImageTexture.Companion names this companion.
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public static final Companion INSTANCE = new Companion();

        /**
         * A texture sampled with linear filtering and clamped at its edges.
         */
        public final GlImageTexture LINEAR() {
            GlImageTexture texture = new GlImageTexture();
            texture.setBehave(GLES20.GL_LINEAR, GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE);
            return texture;
        }
    }
}

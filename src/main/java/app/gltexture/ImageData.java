package app.gltexture;

import android.opengl.EGL14;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import gl.EditorContext;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * A GL texture of the current GL thread's context. Its name is made on first use; the filters and
 * wraps set before that are applied then.
 */
public abstract class ImageData extends EditorContext {
    /**
     * GL_MAX_TEXTURE_SIZE of the device; 0 until it is read in a GL context.
     */
    public static int maxTextureSize = 0;
    /**
     * The editor's own cap on a texture side, below the device's maximum.
     */
    public static int textureSizeLimit = Integer.MAX_VALUE;
    /**
     * The smaller of maxTextureSize and textureSizeLimit, set together with maxTextureSize.
     */
    public static int limitedTextureSize = 0;

    public final int textureTarget;
    public int textureHandle = 0;
    public int minFilter = GLES20.GL_LINEAR;
    public int magFilter = GLES20.GL_LINEAR;
    public int wrapModeS = GLES20.GL_CLAMP_TO_EDGE;
    public int wrapModeT = GLES20.GL_CLAMP_TO_EDGE;

    public ImageData(int textureTarget) {
        super(null);
        this.textureTarget = textureTarget;
    }

    public abstract int getWidth();

    public abstract int getHeight();

    public final boolean isExternalTexture() {
        return textureTarget == GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
    }

    /**
     * The texture name, made and set up on first call.
     */
    public final int getTextureHandle() {
        if (textureHandle == 0) {
            int[] handles = new int[1];
            GLES20.glGenTextures(1, handles, 0);
            textureHandle = handles[0];
            attachTexture(textureHandle);
        }
        return textureHandle;
    }

    /**
     * Sets up the newly made texture id: binds it and applies the filters and wraps.
     */
    public void attachTexture(int id) {
        GLES20.glBindTexture(textureTarget, id);
        applyBehave();
    }

    /**
     * Minification and magnification filter and the wrap of both axes.
     */
    public void setBehave(int minFilter, int magFilter, int wrapS, int wrapT) {
        this.minFilter = minFilter;
        this.magFilter = magFilter;
        this.wrapModeS = wrapS;
        this.wrapModeT = wrapT;
        if (textureHandle != 0) {
            GLES20.glBindTexture(textureTarget, textureHandle);
            applyBehave();
        }
    }

    public final void applyBehave() {
        GLES20.glTexParameteri(textureTarget, GLES20.GL_TEXTURE_MIN_FILTER, minFilter);
        GLES20.glTexParameteri(textureTarget, GLES20.GL_TEXTURE_MAG_FILTER, magFilter);
        GLES20.glTexParameteri(textureTarget, GLES20.GL_TEXTURE_WRAP_S, wrapModeS);
        GLES20.glTexParameteri(textureTarget, GLES20.GL_TEXTURE_WRAP_T, wrapModeT);
    }

    /**
     * Filter for both directions, with wrap (clamp to edge when left to its default, bit 1 of
     * mask) on both axes.
     */
    public static void setFilter(ImageData texture, int filter, int wrap, int mask, Object marker) {
        if ((mask & 2) != 0) {
            wrap = GLES20.GL_CLAMP_TO_EDGE;
        }
        // A mipmap filter is only valid for minification.
        int magFilter = filter == GLES20.GL_NEAREST || filter == GLES20.GL_NEAREST_MIPMAP_NEAREST || filter == GLES20.GL_NEAREST_MIPMAP_LINEAR ? GLES20.GL_NEAREST : GLES20.GL_LINEAR;
        texture.setBehave(filter, magFilter, wrap, wrap);
    }

    /**
     * Latches a pending image from its producer; true when the texture holds a usable image.
     */
    public boolean updateImage() {
        return textureHandle != 0;
    }

    /**
     * Remakes the mipmap levels when the minification filter samples them.
     */
    public void updateMipmap() {
        if (minFilter != GLES20.GL_NEAREST && minFilter != GLES20.GL_LINEAR && textureTarget == GLES20.GL_TEXTURE_2D) {
            GLES20.glBindTexture(textureTarget, getTextureHandle());
            GLES20.glGenerateMipmap(textureTarget);
        }
    }

    /**
     * True when shaders sample this texture itself and not a copy of it.
     */
    public boolean isDirect() {
        return true;
    }

    /**
     * Binds the texture to textureUnit (GL_TEXTURE0 + n) and points the sampler at location to it.
     */
    public void bindTexture(int location, int textureUnit) {
        updateImage();
        GLES20.glActiveTexture(textureUnit);
        GLES20.glBindTexture(textureTarget, getTextureHandle());
        GLES20.glUniform1i(location, textureUnit - GLES20.GL_TEXTURE0);
    }

    /**
     * Deletes the texture when its context is still current; a lost context took it already.
     */
    @Override
    public void onRelease() {
        if (textureHandle != 0 && EGL14.eglGetCurrentContext() != EGL14.EGL_NO_CONTEXT) {
            GLES20.glDeleteTextures(1, new int[]{textureHandle}, 0);
        }
        textureHandle = 0;
    }
}

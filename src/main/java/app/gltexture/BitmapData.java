package app.gltexture;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.EGL14;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayDeque;

import app.gl.FragmentShader;
import app.gl.PixelBuffer;
import app.gl.ShaderProgram;
import app.gl.VertexShader;
import app.transform.MultiRect;
import gl.GlShape2;
import glprogram.TextureCopyProgram;
import ly.img.android.pesdk.utils.SharedBufferCache;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * An RGBA texture that can be drawn into: startRecord sends the following draws into it through
 * its own framebuffer until stopRecord, which brings back the framebuffer and viewport that were
 * bound before. Records may nest.
 */
public class BitmapData extends ImageData {
    public int width;
    public int height;
    /**
     * The size the texture storage was last made with; 0 before.
     */
    public int allocatedWidth = 0;
    public int allocatedHeight = 0;
    public int frameBufferHandle = 0;

    /**
     * Framebuffer and viewport (x, y, width, height) of each open record, innermost last.
     */
    public final ArrayDeque<int[]> recordStack = new ArrayDeque<>();

    /**
     * Result textures of the GL thread, to be used again: a step takes one from available (or
     * makes one) and adds it to inUse; recycle() makes all in use available again.
     */
    public static final Pool POOL = new Pool();

    public static final class Pool extends ThreadLocal<Pool.Recycler> {
        @Override
        protected Recycler initialValue() {
            return new Recycler();
        }

        /**
         * The recycler of the current thread.
         */
        public final Recycler current() {
            return get();
        }

        public static final class Recycler {
            public final Available available = new Available();
            public final java.util.ArrayList<BitmapData> inUse = new java.util.ArrayList<>();

            public final void recycle() {
                for (BitmapData texture : inUse) {
                    available.add(texture);
                }
                inUse.clear();
            }
        }

        public static final class Available {
            public final ArrayDeque<BitmapData> textures = new ArrayDeque<>();

            public final void add(BitmapData texture) {
                textures.addLast(texture);
            }

            /**
             * A free texture, or null when there is none.
             */
            public final BitmapData take() {
                return textures.pollLast();
            }
        }
    }

    public BitmapData(int width, int height) {
        super(GLES20.GL_TEXTURE_2D);
        this.width = width;
        this.height = height;
    }

    // Kotlin's constructor with default arguments: bit 0 leaves width, bit 1 height at 1.
    public BitmapData(int width, int height, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? 1 : width, (mask & 2) != 0 ? 1 : height);
    }

    @Override
    public final int getWidth() {
        return width;
    }

    @Override
    public final int getHeight() {
        return height;
    }

    /**
     * The new size takes effect at the next record or bind; the old content is dropped then.
     */
    public final void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public final void setSizeFrom(ImageData source) {
        setSize(source.getWidth(), source.getHeight());
    }

    /**
     * Makes the texture storage for the current size if it has none of that size yet.
     */
    public final void allocateStorage() {
        int handle = getTextureHandle();
        if (allocatedWidth != width || allocatedHeight != height) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, handle);
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, Math.max(width, 1), Math.max(height, 1), 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            allocatedWidth = width;
            allocatedHeight = height;
        }
    }

    @Override
    public void bindTexture(int location, int textureUnit) {
        allocateStorage();
        super.bindTexture(location, textureUnit);
    }

    /**
     * Sends the following draws into this texture; with clear, it is first filled with clearColor
     * (an ARGB color int).
     */
    public final void startRecord(boolean clear, int clearColor) {
        allocateStorage();
        if (frameBufferHandle == 0) {
            int[] handles = new int[1];
            GLES20.glGenFramebuffers(1, handles, 0);
            frameBufferHandle = handles[0];
        }
        int[] previous = new int[5];
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, previous, 0);
        GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, previous, 1);
        recordStack.addLast(previous);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBufferHandle);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, getTextureHandle(), 0);
        GLES20.glViewport(0, 0, allocatedWidth, allocatedHeight);
        if (clear) {
            GLES20.glClearColor(Color.red(clearColor) / 255f, Color.green(clearColor) / 255f, Color.blue(clearColor) / 255f, Color.alpha(clearColor) / 255f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        }
    }

    /**
     * Ends the innermost record and rebinds what was bound before it.
     */
    public final void stopRecord() {
        int[] previous = recordStack.pollLast();
        if (previous == null) {
            return;
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, previous[0]);
        GLES20.glViewport(previous[1], previous[2], previous[3], previous[4]);
        updateMipmap();
    }

    /**
     * One copy program per GL thread, since each thread has its own context.
     */
    public static final ThreadLocal<TextureCopyProgram> COPY_PROGRAM = new ThreadLocal<TextureCopyProgram>() {
        @Override
        protected TextureCopyProgram initialValue() {
            return new TextureCopyProgram();
        }
    };

    /**
     * Draws source into this texture, stretched over all of it.
     */
    public final void copyPixelsFrom(ImageData source) {
        startRecord(true, 0);
        try {
            TextureCopyProgram program = COPY_PROGRAM.get();
            program.setTexture(source);
            program.draw();
        } finally {
            stopRecord();
        }
    }

    /**
     * Draws the region of source (in its pixels; all of it when null) stretched over this texture.
     * A width and height above 0 resize this texture first; with clear it is filled with bgColor
     * (an ARGB color int) first.
     */
    public final void drawTexture(ImageData source, MultiRect region, int width, int height, boolean clear, int bgColor) {
        if (width > 0 && height > 0) {
            setSize(width, height);
        }
        drawTexture(source, region, null, clear, bgColor);
    }

    /**
     * The same onto the four corners given (left-top, right-top, left-bottom, right-bottom, in clip
     * space) of this texture; over all of it when null.
     */
    public final void drawTexture(ImageData source, MultiRect region, float[] corners, boolean clear, int bgColor) {
        startRecord(clear, bgColor);
        try {
            RegionProgram program = REGION_PROGRAM.get();
            program.setExternalTexture(source.isExternalTexture());
            float sourceWidth = Math.max(source.getWidth(), 1);
            float sourceHeight = Math.max(source.getHeight(), 1);
            if (region != null) {
                program.setTexture(source, region.left / sourceWidth, region.top / sourceHeight, region.width() / sourceWidth, region.height() / sourceHeight);
            } else {
                program.setTexture(source, 0f, 0f, 1f, 1f);
            }
            if (corners == null) {
                program.draw();
            } else {
                GlShape2 shape = new GlShape2(corners, false);
                shape.bindProgram(program);
                shape.draw();
                shape.unbind();
            }
        } finally {
            stopRecord();
        }
    }

    /**
     * The texture's RGBA pixels, row 0 first, in the cache's pixel buffer (a new one when the
     * kept one has another size).
     */
    public final PixelBuffer readPixels(SharedBufferCache<PixelBuffer> cache) {
        allocateStorage();
        PixelBuffer pixels;
        synchronized (cache) {
            pixels = cache.value;
            if (pixels == null || pixels.width != allocatedWidth || pixels.height != allocatedHeight) {
                cache.release();
                pixels = new PixelBuffer(Math.max(allocatedWidth, 1), Math.max(allocatedHeight, 1));
                cache.value = pixels;
            }
            cache.entry.inUse = true;
        }
        startRecord(false, 0);
        try {
            pixels.buffer.position(0);
            GLES20.glReadPixels(0, 0, pixels.width, pixels.height, pixels.format, pixels.type, pixels.buffer);
        } finally {
            stopRecord();
        }
        return pixels;
    }

    public static final ThreadLocal<RegionProgram> REGION_PROGRAM = new ThreadLocal<RegionProgram>() {
        @Override
        protected RegionProgram initialValue() {
            return new RegionProgram();
        }
    };

    /**
     * Draws a region (x, y, width, height in 0..1) of a texture over the whole target.
     */
    public static final class RegionProgram extends ShaderProgram {
        public int imageLocation = -1;
        public int regionLocation = -1;

        public RegionProgram() {
            super(new VertexShader("attribute vec4 a_position;\n" +
                            "attribute vec2 a_texCoord;\n" +
                            "uniform vec4 u_region;\n" +
                            "varying vec2 v_texCoord;\n" +
                            "void main() {\n" +
                            "    gl_Position = a_position;\n" +
                            "    v_texCoord = u_region.xy + a_texCoord * u_region.zw;\n" +
                            "}"),
                    new FragmentShader("precision mediump float;\n" +
                            "uniform #INPUT_TYPE u_image;\n" +
                            "varying vec2 v_texCoord;\n" +
                            "void main() {\n" +
                            "    gl_FragColor = texture2D(u_image, v_texCoord);\n" +
                            "}"));
        }

        public void setTexture(ImageData texture, float x, float y, float width, float height) {
            useProgram();
            if (imageLocation == -1) {
                imageLocation = getUniformLocation("u_image");
                regionLocation = getUniformLocation("u_region");
            }
            texture.bindTexture(imageLocation, GLES20.GL_TEXTURE0);
            GLES20.glUniform4f(regionLocation, x, y, width, height);
        }

        @Override
        public void resetLocations() {
            imageLocation = -1;
            regionLocation = -1;
        }
    }

    /**
     * The texture's pixels as a new ARGB_8888 Bitmap, row 0 of the texture first.
     */
    public final Bitmap toBitmap() {
        startRecord(false, 0);
        ByteBuffer pixels = ByteBuffer.allocateDirect(allocatedWidth * allocatedHeight * 4).order(ByteOrder.nativeOrder());
        try {
            GLES20.glReadPixels(0, 0, allocatedWidth, allocatedHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
        } finally {
            stopRecord();
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(allocatedWidth, 1), Math.max(allocatedHeight, 1), Bitmap.Config.ARGB_8888);
        pixels.position(0);
        bitmap.copyPixelsFromBuffer(pixels);
        return bitmap;
    }

    @Override
    public void onRelease() {
        if (frameBufferHandle != 0 && EGL14.eglGetCurrentContext() != EGL14.EGL_NO_CONTEXT) {
            GLES20.glDeleteFramebuffers(1, new int[]{frameBufferHandle}, 0);
        }
        frameBufferHandle = 0;
        allocatedWidth = 0;
        allocatedHeight = 0;
        recordStack.clear();
        super.onRelease();
    }
}

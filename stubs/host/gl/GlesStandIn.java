/*
 * Stand-in for the device's OpenGL ES 2 driver (android.opengl.GLES20, whose methods are native
 * and answer 0 under Robolectric): a Robolectric shadow that answers as a driver does. glGen* and
 * glCreate* give new ids, shaders compile and programs link, framebuffers are complete, there is
 * no error, locations exist; the texture sizes, framebuffer and texture bindings and the viewport
 * that the code sets are kept per thread (one context is current on a thread) and glGetIntegerv
 * reads them back. It draws nothing but the clear: glClear fills the bound framebuffer with the
 * clear colour, which it keeps as that framebuffer's one colour, and glReadPixels (RGBA bytes)
 * gives that colour for each pixel asked (zero where nothing was cleared); draws change nothing.
 * Registered in robolectric.properties.
 */
package host.gl;

import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GLES20.class)
public class GlesStandIn {
    /** The largest texture side that the stand-in reports, as a common device does. */
    public static final int MAX_TEXTURE_SIZE = 4096;

    private static final AtomicInteger nextId = new AtomicInteger(1);

    /** The state of the context current on one thread. */
    private static final class State {
        final int[] viewport = new int[4];
        int framebuffer;
        int activeTexture = GLES20.GL_TEXTURE0;
        final Map<Integer, Integer> boundTextures = new HashMap<>();
        int program;
        /** Texture id to its width and height. */
        final Map<Integer, int[]> textureSizes = new HashMap<>();
        /** Framebuffer id to its color attachment's texture id. */
        final Map<Integer, Integer> attachments = new HashMap<>();
        final Map<String, Integer> locations = new HashMap<>();
        int clearColor;
        /** Framebuffer id to the RGBA bytes (packed, R highest) it was last cleared with. */
        final Map<Integer, Integer> cleared = new HashMap<>();
    }

    private static final ThreadLocal<State> state = ThreadLocal.withInitial(State::new);

    private static void generate(int n, int[] ids, int offset) {
        for (int i = 0; i < n; i++) {
            ids[offset + i] = nextId.getAndIncrement();
        }
    }

    @Implementation
    protected static void glGenTextures(int n, int[] textures, int offset) {
        generate(n, textures, offset);
    }

    @Implementation
    protected static void glGenFramebuffers(int n, int[] framebuffers, int offset) {
        generate(n, framebuffers, offset);
    }

    @Implementation
    protected static void glGenBuffers(int n, int[] buffers, int offset) {
        generate(n, buffers, offset);
    }

    @Implementation
    protected static void glGenRenderbuffers(int n, int[] renderbuffers, int offset) {
        generate(n, renderbuffers, offset);
    }

    @Implementation
    protected static int glCreateShader(int type) {
        return nextId.getAndIncrement();
    }

    @Implementation
    protected static int glCreateProgram() {
        return nextId.getAndIncrement();
    }

    @Implementation
    protected static void glGetShaderiv(int shader, int pname, int[] params, int offset) {
        params[offset] = pname == GLES20.GL_COMPILE_STATUS ? GLES20.GL_TRUE : 0;
    }

    @Implementation
    protected static void glGetProgramiv(int program, int pname, int[] params, int offset) {
        params[offset] = pname == GLES20.GL_LINK_STATUS || pname == GLES20.GL_VALIDATE_STATUS ? GLES20.GL_TRUE : 0;
    }

    @Implementation
    protected static String glGetShaderInfoLog(int shader) {
        return "";
    }

    @Implementation
    protected static String glGetProgramInfoLog(int program) {
        return "";
    }

    @Implementation
    protected static int glGetError() {
        return GLES20.GL_NO_ERROR;
    }

    @Implementation
    protected static int glCheckFramebufferStatus(int target) {
        return GLES20.GL_FRAMEBUFFER_COMPLETE;
    }

    private static int location(int program, String name) {
        Map<String, Integer> locations = state.get().locations;
        String key = program + "/" + name;
        Integer location = locations.get(key);
        if (location == null) {
            location = locations.size();
            locations.put(key, location);
        }
        return location;
    }

    @Implementation
    protected static int glGetAttribLocation(int program, String name) {
        return location(program, name);
    }

    @Implementation
    protected static int glGetUniformLocation(int program, String name) {
        return location(program, name);
    }

    @Implementation
    protected static void glUseProgram(int program) {
        state.get().program = program;
    }

    @Implementation
    protected static void glViewport(int x, int y, int width, int height) {
        int[] viewport = state.get().viewport;
        viewport[0] = x;
        viewport[1] = y;
        viewport[2] = width;
        viewport[3] = height;
    }

    @Implementation
    protected static void glClearColor(float red, float green, float blue, float alpha) {
        state.get().clearColor = Math.round(red * 255) << 24 | Math.round(green * 255) << 16 | Math.round(blue * 255) << 8 | Math.round(alpha * 255);
    }

    @Implementation
    protected static void glClear(int mask) {
        if ((mask & GLES20.GL_COLOR_BUFFER_BIT) != 0) {
            state.get().cleared.put(state.get().framebuffer, state.get().clearColor);
        }
    }

    @Implementation
    protected static void glReadPixels(int x, int y, int width, int height, int format, int type, Buffer pixels) {
        Integer color = state.get().cleared.get(state.get().framebuffer);
        if (color != null && format == GLES20.GL_RGBA && type == GLES20.GL_UNSIGNED_BYTE && pixels instanceof ByteBuffer) {
            ByteBuffer bytes = (ByteBuffer) pixels;
            for (int i = 0; i < width * height * 4; i++) {
                bytes.put(bytes.position() + i, (byte) (color >>> (24 - i % 4 * 8)));
            }
        }
    }

    @Implementation
    protected static void glBindFramebuffer(int target, int framebuffer) {
        state.get().framebuffer = framebuffer;
    }

    @Implementation
    protected static void glActiveTexture(int texture) {
        state.get().activeTexture = texture;
    }

    @Implementation
    protected static void glBindTexture(int target, int texture) {
        state.get().boundTextures.put(state.get().activeTexture, texture);
    }

    @Implementation
    protected static void glTexImage2D(int target, int level, int internalformat, int width, int height, int border, int format, int type, Buffer pixels) {
        State current = state.get();
        Integer texture = current.boundTextures.get(current.activeTexture);
        if (texture != null && level == 0) {
            current.textureSizes.put(texture, new int[]{width, height});
        }
    }

    @Implementation
    protected static void glFramebufferTexture2D(int target, int attachment, int textarget, int texture, int level) {
        state.get().attachments.put(state.get().framebuffer, texture);
    }

    @Implementation
    protected static void glDeleteTextures(int n, int[] textures, int offset) {
        for (int i = 0; i < n; i++) {
            state.get().textureSizes.remove(textures[offset + i]);
        }
    }

    @Implementation
    protected static void glDeleteFramebuffers(int n, int[] framebuffers, int offset) {
        for (int i = 0; i < n; i++) {
            state.get().attachments.remove(framebuffers[offset + i]);
        }
    }

    @Implementation
    protected static void glGetIntegerv(int pname, int[] params, int offset) {
        State current = state.get();
        switch (pname) {
            case GLES20.GL_VIEWPORT:
                System.arraycopy(current.viewport, 0, params, offset, 4);
                break;
            case GLES20.GL_FRAMEBUFFER_BINDING:
                params[offset] = current.framebuffer;
                break;
            case GLES20.GL_TEXTURE_BINDING_2D: {
                Integer texture = current.boundTextures.get(current.activeTexture);
                params[offset] = texture == null ? 0 : texture;
                break;
            }
            case GLES20.GL_ACTIVE_TEXTURE:
                params[offset] = current.activeTexture;
                break;
            case GLES20.GL_CURRENT_PROGRAM:
                params[offset] = current.program;
                break;
            case GLES20.GL_MAX_TEXTURE_SIZE:
            case GLES20.GL_MAX_RENDERBUFFER_SIZE:
                params[offset] = MAX_TEXTURE_SIZE;
                break;
            case GLES20.GL_MAX_VIEWPORT_DIMS:
                params[offset] = MAX_TEXTURE_SIZE;
                params[offset + 1] = MAX_TEXTURE_SIZE;
                break;
            case GLES20.GL_MAX_TEXTURE_IMAGE_UNITS:
            case GLES20.GL_MAX_COMBINED_TEXTURE_IMAGE_UNITS:
                params[offset] = 16;
                break;
            default:
                params[offset] = 0;
        }
    }

    /** The size of the texture that the code gave it with glTexImage2D, or null. */
    public static int[] textureSize(int texture) {
        return state.get().textureSizes.get(texture);
    }
}

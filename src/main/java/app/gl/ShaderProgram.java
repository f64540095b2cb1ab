package app.gl;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * A GL program linked from one vertex and one fragment shader. It is built in the current GL
 * context on first use, with #INPUT_TYPE of the fragment source replaced by sampler2D, or by
 * samplerExternalOES while the input is an external (camera or video) texture. Subclasses
 * cache their uniform locations and clear them in resetLocations, which runs after each build.
 */
public abstract class ShaderProgram {
    public static final String INPUT_TYPE = "#INPUT_TYPE";

    public final VertexShader vertexShader;
    public final FragmentShader fragmentShader;

    /**
     * 0 until the program is built.
     */
    public int programHandle = 0;
    /**
     * True while the input image is an external texture (GL_TEXTURE_EXTERNAL_OES).
     */
    public boolean externalTexture = false;

    public ShaderProgram(VertexShader vertexShader, FragmentShader fragmentShader) {
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
    }

    public abstract void resetLocations();

    public final int getProgramHandle() {
        if (programHandle == 0) {
            int vertex = compileShader(GLES20.GL_VERTEX_SHADER, vertexShader.source);
            int fragment = compileShader(GLES20.GL_FRAGMENT_SHADER, externalTexture
                    ? "#extension GL_OES_EGL_image_external : require\n" + fragmentShader.source.replace(INPUT_TYPE, "samplerExternalOES")
                    : fragmentShader.source.replace(INPUT_TYPE, "sampler2D"));
            int program = GLES20.glCreateProgram();
            GLES20.glAttachShader(program, vertex);
            GLES20.glAttachShader(program, fragment);
            GLES20.glLinkProgram(program);
            // The shaders are only flagged here; GL frees them together with the program.
            GLES20.glDeleteShader(vertex);
            GLES20.glDeleteShader(fragment);
            int[] status = new int[1];
            GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
            if (status[0] != GLES20.GL_TRUE) {
                String log = GLES20.glGetProgramInfoLog(program);
                GLES20.glDeleteProgram(program);
                throw new IllegalStateException("Could not link program: " + log);
            }
            programHandle = program;
            // Locations cached for an earlier program are not valid for the new one.
            resetLocations();
        }
        return programHandle;
    }

    /**
     * Chooses the sampler type of #INPUT_TYPE; on a change the program is built anew on next use.
     */
    public final void setExternalTexture(boolean externalTexture) {
        if (this.externalTexture != externalTexture) {
            this.externalTexture = externalTexture;
            if (programHandle != 0) {
                GLES20.glDeleteProgram(programHandle);
                programHandle = 0;
            }
        }
    }

    /**
     * Builds the program first if needed; -1 when the shaders have no active uniform of that name.
     */
    public final int getUniformLocation(String name) {
        return GLES20.glGetUniformLocation(getProgramHandle(), name);
    }

    public static int compileShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] != GLES20.GL_TRUE) {
            String log = GLES20.glGetShaderInfoLog(shader);
            GLES20.glDeleteShader(shader);
            throw new IllegalStateException("Could not compile shader " + type + ": " + log);
        }
        return shader;
    }

    /**
     * Clip-space corners (x, y) of a quad over the whole target, then their texture coordinates, in
     * triangle-strip order.
     */
    public static final FloatBuffer QUAD_POSITIONS = floatBuffer(new float[]{-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f});
    public static final FloatBuffer QUAD_TEX_COORDS = floatBuffer(new float[]{0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f});

    public static FloatBuffer floatBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    /**
     * Makes this the current program, building it first if needed.
     */
    public final void useProgram() {
        GLES20.glUseProgram(getProgramHandle());
    }

    /**
     * Kotlin's static useProgram with default arguments (bit 0 of mask leaves externalTexture
     * false): chooses the input sampler type and makes program current. version and unitCount
     * describe the input the caller binds itself (through the program's setUniforms); they are
     * not needed to build the program.
     */
    public static void useProgram(ShaderProgram program, boolean externalTexture, int version, int unitCount, int mask, Object marker) {
        program.setExternalTexture((mask & 1) == 0 && externalTexture);
        program.useProgram();
    }

    /**
     * The area of the image the input texture shows, the image's own rect in the same units, and
     * the input's size in texels; set by setInput for the convert methods.
     */
    public final android.graphics.RectF inputRegion = new android.graphics.RectF(0f, 0f, 1f, 1f);
    public final android.graphics.RectF inputImageRect = new android.graphics.RectF();
    public int inputWidth = 1;
    public int inputHeight = 1;

    /**
     * Starts a pass with this program: makes it current.
     */
    public final void begin() {
        useProgram();
    }

    /**
     * region is the area the input texture covers, imageRect the image in the same units (the
     * positions given to convertPosition are relative to its top left), width and height the
     * input's size in texels.
     */
    public final void setInput(android.graphics.RectF region, android.graphics.RectF imageRect, int width, int height) {
        inputRegion.set(region);
        inputImageRect.set(imageRect);
        inputWidth = Math.max(width, 1);
        inputHeight = Math.max(height, 1);
    }

    /**
     * A length in image units as texels of the input (an #ABSOLUTE uniform).
     */
    public final float convertBlurRadius(float radius) {
        return radius * inputWidth / Math.max(inputRegion.width(), 1e-6f);
    }

    /**
     * A length in image units relative to the input's width (a #RELATIVE uniform).
     */
    public final float convertSize(float size) {
        return size / Math.max(inputRegion.width(), 1e-6f);
    }

    /**
     * A point relative to the image's top left as texture coordinates of the input (a #RELATIVE
     * uniform): 0 at the region's left and top, 1 at its right and bottom.
     */
    public final float[] convertPosition(float x, float y) {
        return new float[]{
                (inputImageRect.left + x - inputRegion.left) / Math.max(inputRegion.width(), 1e-6f),
                (inputImageRect.top + y - inputRegion.top) / Math.max(inputRegion.height(), 1e-6f)};
    }

    /**
     * Draws the quad over the whole target with this program, feeding a_position, a_texCoord and
     * a_backgroundTexCoord (the same coordinates, for programs that blend onto a background).
     */
    public final void draw() {
        int program = getProgramHandle();
        int position = GLES20.glGetAttribLocation(program, "a_position");
        int texCoord = GLES20.glGetAttribLocation(program, "a_texCoord");
        int backgroundTexCoord = GLES20.glGetAttribLocation(program, "a_backgroundTexCoord");
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        if (backgroundTexCoord >= 0) {
            GLES20.glEnableVertexAttribArray(backgroundTexCoord);
            GLES20.glVertexAttribPointer(backgroundTexCoord, 2, GLES20.GL_FLOAT, false, 0, QUAD_TEX_COORDS);
        }
        if (position >= 0) {
            GLES20.glEnableVertexAttribArray(position);
            GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, QUAD_POSITIONS);
        }
        if (texCoord >= 0) {
            GLES20.glEnableVertexAttribArray(texCoord);
            GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 0, QUAD_TEX_COORDS);
        }
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        if (position >= 0) {
            GLES20.glDisableVertexAttribArray(position);
        }
        if (texCoord >= 0) {
            GLES20.glDisableVertexAttribArray(texCoord);
        }
        if (backgroundTexCoord >= 0) {
            GLES20.glDisableVertexAttribArray(backgroundTexCoord);
        }
    }
}

package gl;

import android.opengl.GLES20;

import app.gl.ShaderProgram;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * A vertex shader compiled from GLSL source in the current GL context on first use. Without a
 * source it is the pass-through stage that hands a_texCoord on as v_texCoord.
 */
public final class ShaderSource extends EditorContext {
    public static final String DEFAULT_SOURCE = "attribute vec4 a_position;\n" +
            "attribute vec2 a_texCoord;\n" +
            "varying vec2 v_texCoord;\n" +
            "void main() {\n" +
            "    gl_Position = a_position;\n" +
            "    v_texCoord = a_texCoord;\n" +
            "}";

    public final String source;
    /**
     * 0 until the shader is compiled.
     */
    public int shaderHandle = 0;

    public ShaderSource(String source) {
        super(null);
        this.source = source;
    }

    // Kotlin's constructor with default arguments: bit 0 of mask leaves source to its default.
    public ShaderSource(String source, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? DEFAULT_SOURCE : source);
    }

    public final int getShaderHandle() {
        if (shaderHandle == 0) {
            shaderHandle = ShaderProgram.compileShader(GLES20.GL_VERTEX_SHADER, source);
        }
        return shaderHandle;
    }

    @Override
    public void onRelease() {
        if (shaderHandle != 0) {
            GLES20.glDeleteShader(shaderHandle);
            shaderHandle = 0;
        }
    }
}

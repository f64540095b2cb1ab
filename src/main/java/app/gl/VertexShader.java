package app.gl;

/**
 * Source of the vertex stage of a ShaderProgram; the program compiles it when it is built.
 */
public final class VertexShader {
    public final String source;

    public VertexShader(String source) {
        this.source = source;
    }
}

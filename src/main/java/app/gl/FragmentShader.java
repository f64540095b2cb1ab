package app.gl;

/**
 * Source of the fragment stage of a ShaderProgram. #INPUT_TYPE in it stands for the sampler type
 * of the input image and is replaced when the program is built.
 */
public final class FragmentShader {
    public final String source;

    public FragmentShader(String source) {
        this.source = source;
    }
}

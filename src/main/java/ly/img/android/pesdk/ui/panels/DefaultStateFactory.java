package ly.img.android.pesdk.ui.panels;

import functions.NoArgFunction;
import runtime.BaseLambda;
import shader.ShaderProgram;

/**
 * Stateless factory with one shared INSTANCE. Each call returns a new ShaderProgram.
 */
public final class DefaultStateFactory extends BaseLambda implements NoArgFunction {
    public static final DefaultStateFactory INSTANCE = new DefaultStateFactory();

    public DefaultStateFactory() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return new ShaderProgram();
    }
}

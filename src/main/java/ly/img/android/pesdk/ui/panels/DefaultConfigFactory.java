package ly.img.android.pesdk.ui.panels;

import functions.NoArgFunction;
import gl.GlShape2;
import gl.ShapeConstants;
import runtime.BaseLambda;

/**
 * Stateless factory, so one shared INSTANCE is enough. Each call returns a new GlShape2 built with
 * ShapeConstants.DEFAULT.
 */
public final class DefaultConfigFactory extends BaseLambda implements NoArgFunction {
    public static final DefaultConfigFactory INSTANCE = new DefaultConfigFactory();

    public DefaultConfigFactory() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return new GlShape2(ShapeConstants.DEFAULT, true);
    }
}

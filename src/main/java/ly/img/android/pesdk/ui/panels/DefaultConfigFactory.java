package ly.img.android.pesdk.ui.panels;

import kotlin.jvm.functions.Function0;
import gl.GlShape2;
import gl.ShapeConstants;
import kotlin.jvm.internal.Lambda;

/**
 * Stateless factory, so one shared INSTANCE is enough. Each call returns a new GlShape2 built with
 * ShapeConstants.DEFAULT_VERTICES.
 */
public final class DefaultConfigFactory extends Lambda implements Function0 {
    public static final DefaultConfigFactory INSTANCE = new DefaultConfigFactory();

    public DefaultConfigFactory() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return new GlShape2(ShapeConstants.DEFAULT_VERTICES, true);
    }
}

package ly.img.android.pesdk.ui.panels;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import glprogram.TextureCopyProgram;

/**
 * Stateless factory with one shared INSTANCE. Each call returns a new TextureCopyProgram.
 */
public final class DefaultStateFactory extends Lambda implements Function0 {
    public static final DefaultStateFactory INSTANCE = new DefaultStateFactory();

    public DefaultStateFactory() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return new TextureCopyProgram();
    }
}

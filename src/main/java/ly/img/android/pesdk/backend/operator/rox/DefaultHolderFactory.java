package ly.img.android.pesdk.backend.operator.rox;

import gl.GlShape2;

/**
 * Each invoke builds a new GlShape2 for a preview shape holder.
 */
public final class DefaultHolderFactory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public static final DefaultHolderFactory INSTANCE = new DefaultHolderFactory();

    public DefaultHolderFactory() {
        super(0);

    }

    @Override
    public final Object invoke() {

        return new GlShape2();
    }
}

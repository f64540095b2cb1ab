/*
 * Exposes a single shared zero-arity lambda, so code that expects a Function0 factory can create
 * these programs on demand without holding one itself.
 */
package ly.img.android.pesdk.ui.panels;

import glprogram.TextureCopyProgram;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Creates a new TextureCopyProgram on every invoke.
 */
public final class DefaultStateFactory2 extends Lambda implements Function0 {
    public static final DefaultStateFactory2 instance = new DefaultStateFactory2();

    public DefaultStateFactory2(){
        super(0);
    }

    @Override
    public final Object invoke() {
        return new TextureCopyProgram();
    }
}

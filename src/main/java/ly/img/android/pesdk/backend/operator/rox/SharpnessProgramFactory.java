/*
 * Factory for the lazy program delegate in RoxSharpnessOperation: each invoke returns a new
 * SharpenProgram.
 */
package ly.img.android.pesdk.backend.operator.rox;

import app.filter.SharpenProgram;

public final class SharpnessProgramFactory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public static final SharpnessProgramFactory INSTANCE = new SharpnessProgramFactory();

    public SharpnessProgramFactory() {
        super(0);

    }

    @Override
    public final Object invoke() {

        return new SharpenProgram();
    }
}

/*
 * Kotlin function reference used as a no-argument factory: each invoke() builds a new
 * ColorMatrixProgram, and FrameOverlay hands the shared INSTANCE to the holder that supplies its
 * frame program.
 */
package app.layer.render;

import kotlin.jvm.functions.Function0;
import app.filter.ColorMatrixProgram;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class ColorMatrixProgramFactory extends FunctionReferenceImpl
        implements Function0 {
    public static final ColorMatrixProgramFactory INSTANCE = new ColorMatrixProgramFactory();

    public ColorMatrixProgramFactory() {
        super(0, ColorMatrixProgram.class, "<init>", "<init>()V", 0);
    }

    @Override
    public final Object invoke() {
        return new ColorMatrixProgram();
    }
}

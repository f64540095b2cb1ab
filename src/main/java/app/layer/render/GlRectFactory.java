/*
 * Function reference to GlShape2's no-argument constructor; each invoke() returns a new shape, and
 * FrameOverlay uses INSTANCE for its frame rect holder.
 */
package app.layer.render;

import kotlin.jvm.functions.Function0;
import gl.GlShape2;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class GlRectFactory extends FunctionReferenceImpl
        implements Function0 {
    public static final GlRectFactory INSTANCE = new GlRectFactory();

    public GlRectFactory() {
        super(0, GlShape2.class, "<init>", "<init>()V", 0);
    }

    @Override
    public final Object invoke() {
        return new GlShape2();
    }
}

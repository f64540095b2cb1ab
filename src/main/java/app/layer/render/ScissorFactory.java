/*
 * Zero-argument factory that returns a new GlClearScissor on each invoke; its shared INSTANCE
 * feeds OverlayRenderer's scissor holder.
 */
package app.layer.render;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;
import ly.img.android.opengl.canvas.GlClearScissor;

public final class ScissorFactory extends FunctionReferenceImpl implements Function0 {
    public static final ScissorFactory INSTANCE = new ScissorFactory();

    public ScissorFactory() {
        super(0, GlClearScissor.class, "<init>", "<init>()V", 0);
    }

    @Override
    public final Object invoke() {
        return new GlClearScissor();
    }
}

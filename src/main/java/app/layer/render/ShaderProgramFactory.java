/*
 * Zero-argument factory that returns a new GlProgramLayerDraw on each invoke; its shared INSTANCE
 * feeds OverlayRenderer's program holder.
 */
package app.layer.render;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;
import ly.img.android.opengl.programs.GlProgramLayerDraw;

public final class ShaderProgramFactory extends FunctionReferenceImpl implements Function0 {
    public static final ShaderProgramFactory INSTANCE = new ShaderProgramFactory();

    public ShaderProgramFactory() {
        super(0, GlProgramLayerDraw.class, "<init>", "<init>()V", 0);
    }

    @Override
    public final Object invoke() {
        return new GlProgramLayerDraw();
    }
}

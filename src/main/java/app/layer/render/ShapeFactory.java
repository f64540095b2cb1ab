/*
 * Zero-argument factory that returns a new GlLayerRect on each invoke; its shared INSTANCE feeds
 * OverlayRenderer's layer rect holder.
 */
package app.layer.render;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;
import ly.img.android.opengl.canvas.GlLayerRect;

public final class ShapeFactory extends FunctionReferenceImpl implements Function0 {
    public static final ShapeFactory INSTANCE = new ShapeFactory();
    public ShapeFactory() {
        super(0, GlLayerRect.class, "<init>", "<init>()V", 0);
    }

    @Override
    public final Object invoke() {
        return new GlLayerRect();
    }
}

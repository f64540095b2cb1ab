/*
 * Factory that returns a GlImageTexture from the companion's LINEAR() on each invoke; the receiver
 * given to the superclass is that companion instance, which invoke casts and calls.
 */
package app.layer.render;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;
import ly.img.android.opengl.textures.GlImageTexture;

public final class LinearTextureFactory extends FunctionReferenceImpl implements Function0 {
    public LinearTextureFactory() {
        super(0, GlImageTexture.Companion.INSTANCE, GlImageTexture.Companion.class, "LINEAR", "LINEAR()Lly/img/android/opengl/textures/GlImageTexture;", 0);
    }

    @Override
    public final Object invoke() {
        return ((GlImageTexture.Companion) this.receiver).LINEAR();
    }
}

/*
 * Function object that calls LINEAR() on the GlImageTexture companion on each invoke; FrameOverlay
 * creates one for the holder that supplies its frame texture.
 */
package app.layer.render;

import ly.img.android.opengl.textures.GlImageTexture;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReference;

public final class ImageTextureFactory extends FunctionReference
        implements Function0 {
    public ImageTextureFactory() {
        super(0, GlImageTexture.Companion.INSTANCE, GlImageTexture.Companion.class, "LINEAR", "LINEAR()Lly/img/android/opengl/textures/GlImageTexture;", 0);
    }

    @Override
    public final Object invoke() {
        return ((GlImageTexture.Companion) this.receiver).LINEAR();
    }
}

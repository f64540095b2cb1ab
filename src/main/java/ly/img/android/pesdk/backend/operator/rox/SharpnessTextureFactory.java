/*
 * Creates the sharpening framebuffer texture at size 0×0 with linear filtering;
 * RoxSharpnessOperation resizes it to the source before every draw.
 */
package ly.img.android.pesdk.backend.operator.rox;

import app.gltexture.BitmapData;
import app.gltexture.ImageData;

public final class SharpnessTextureFactory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public static final SharpnessTextureFactory INSTANCE = new SharpnessTextureFactory();

    public SharpnessTextureFactory() {
        super(0);

    }

    @Override
    public final Object invoke() {

        BitmapData extexture = new BitmapData(0, 0, 3, null);
        // 9729 is GL_LINEAR in OpenGL ES.
        ImageData.setFilter(extexture, 9729, 0, 2, null);
        return extexture;
    }
}

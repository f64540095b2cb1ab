/*
 * Shared zero-arity lambda that builds a new GlImageTexture on each invoke and configures it
 * before returning it as an ImageData.
 */
package ly.img.android.pesdk.ui.panels;

import android.opengl.GLES20;

import app.gltexture.ImageData;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import ly.img.android.opengl.textures.GlImageTexture;

public final class TextureParamsFactory extends Lambda implements Function0 {
    public static final TextureParamsFactory instance = new TextureParamsFactory();

    public TextureParamsFactory() {
        super(0);
    }

    @Override
    public final Object invoke() {
        ImageData texture = new GlImageTexture();
        // GL_NEAREST means texels are not blended; GL_CLAMP_TO_EDGE keeps out-of-range coordinates
        // on the edge texels instead of tiling.
        texture.setBehave(
            GLES20.GL_NEAREST,
            GLES20.GL_NEAREST,
            GLES20.GL_CLAMP_TO_EDGE,
            GLES20.GL_CLAMP_TO_EDGE
        );
        return texture;
    }
}

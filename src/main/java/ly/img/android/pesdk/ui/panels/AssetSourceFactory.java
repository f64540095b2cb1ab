/*
 * Builds a fresh GlShape2 from ShapeConstants.DEFAULT_VERTICES with the flag true on each invoke,
 * exposed through one shared zero-arity Function0 lambda.
 */
package ly.img.android.pesdk.ui.panels;

import gl.GlShape2;
import gl.ShapeConstants;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class AssetSourceFactory extends Lambda implements Function0 {
    public static final AssetSourceFactory instance = new AssetSourceFactory();
    public AssetSourceFactory(){
        super(0);
    }

    @Override
    public final Object invoke() {
        return new GlShape2(ShapeConstants.DEFAULT_VERTICES, true);
    }
}

/*
 * Initial-value factory for the static preview texture holder, which stays null until glSetup
 * stores a BitmapData.
 */
package ly.img.android.pesdk.backend.operator.rox;

public final class EmptyTextureFactory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public static final EmptyTextureFactory INSTANCE = new EmptyTextureFactory();

    public EmptyTextureFactory() {
        super(0);

    }

    @Override
    public final Object invoke() {

        return null;
    }
}

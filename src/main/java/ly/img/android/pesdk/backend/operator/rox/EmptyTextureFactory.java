package ly.img.android.pesdk.backend.operator.rox;

/**
 * Default value of the shared preview texture; null means it has not been created yet.
 */
public final class EmptyTextureFactory extends m9.j_2 implements l9.a_2 {
    public static final EmptyTextureFactory INSTANCE = new EmptyTextureFactory();

    public EmptyTextureFactory() {
        super(0);

    }

    @Override
    public final Object invoke() {

        return null;
    }
}

package ly.img.android.pesdk.backend.operator.rox;

import app.filter.SharpenProgram;

/**
 * Each invoke compiles into a new SharpenProgram instance for the holder.
 */
public final class SharpnessProgramFactory extends m9.j_2 implements l9.a_2 {
    public static final SharpnessProgramFactory INSTANCE = new SharpnessProgramFactory();

    public SharpnessProgramFactory() {
        super(0);

    }

    @Override
    public final Object invoke() {

        return new SharpenProgram();
    }
}

package app.gltexture;

import app.transform.MultiRect;
import l9.a_2;
import m9.j_2;

public final class StepInfoFactory extends j_2 implements a_2 {
    public static final StepInfoFactory INSTANCE = new StepInfoFactory();

    public StepInfoFactory() {
        super(0);
    }

    @Override
    public final Object invoke() {
        // The StepInfo constructor ignores all its arguments, so this gives the same object as new
        // StepInfo().
        return new TextureBinder.StepInfo((MultiRect) null, 0, 0, 0, 0, 0, 0, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 4095, (m9.e_2) null);
    }
}

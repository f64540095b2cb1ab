/*
 * Single shared Function0 lambda; each invoke constructs and returns a fresh LutFilterProgram,
 * with nothing cached between calls.
 */
package ly.img.android.pesdk.ui.panels;

import app.filter.LutFilterProgram;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class StateModelFactory2 extends Lambda implements Function0 {
    public static final StateModelFactory2 instance = new StateModelFactory2();

    public StateModelFactory2(){
        super(0);
    }

    @Override
    public final Object invoke() {
        return new LutFilterProgram();
    }
}

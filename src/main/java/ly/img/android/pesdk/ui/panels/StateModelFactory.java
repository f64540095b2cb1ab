/*
 * Shared zero-arity lambda whose invoke builds a new DuotoneProgram on each call, so holders of
 * the Function0 get a fresh program per request.
 */
package ly.img.android.pesdk.ui.panels;

import app.filter.DuotoneProgram;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class StateModelFactory extends Lambda implements Function0 {
    public static final StateModelFactory instance = new StateModelFactory();

    public StateModelFactory(){
        super(0);
    }

    @Override
    public final Object invoke() {
        return new DuotoneProgram();
    }
}

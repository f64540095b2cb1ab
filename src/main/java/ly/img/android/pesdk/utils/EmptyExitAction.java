/*
 * Singleton zero-argument Kotlin function that does nothing and returns Unit; LoopThread uses it
 * as its default onExit.
 */
package ly.img.android.pesdk.utils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class EmptyExitAction extends Lambda implements Function0 {
    public static final EmptyExitAction INSTANCE;

    public EmptyExitAction() {
        super(0);
    }

    static {
        EmptyExitAction emptyExitAction = new EmptyExitAction();
        INSTANCE = emptyExitAction;
    }

    @Override
    public final Object invoke() {
        return Unit.INSTANCE;
    }
}

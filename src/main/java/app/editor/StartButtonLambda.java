package app.editor;

import e0.x_2;

import g0.f_2;

import kotlin.jvm.functions.Function3;

import kotlin.jvm.internal.Lambda;

import w0.k;

import z.p_2;

/**
 * Stateless button content shared through a single instance. It shows the label "Start".
 */
public final class StartButtonLambda extends Lambda implements Function3 {
    public static final StartButtonLambda instance;

    @Override
    public final Object invoke(Object receiver, Object composerArg, Object changedArg) {
        // Receiver, composer and change flags arrive untyped and are cast to their expected types.
        p_2 rowScope = (p_2) receiver;
        f_2 composer = (f_2) composerArg;
        int changed = ((Number) changedArg).intValue();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(rowScope, "$this$Button");
        // Skip recomposition when nothing relevant changed.
        if ((changed & 81) == 16 && composer.x()) {
            composer.d();
        } else {
            k.a_2 companion = k.b;
            x_2.b("Start", null, k.d, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, composer, 390, 0, 65530);
        }

        return kotlin.Unit.INSTANCE;
    }

    public StartButtonLambda() {
        // Arity 3 matches invoke's receiver, composer and change-flags arguments.
        super(3);
    }

    static {
        StartButtonLambda lambda = new StartButtonLambda();
        instance = lambda;
    }
}

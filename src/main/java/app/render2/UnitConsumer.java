/*
 * A shared one-argument no-op that requires a non-null u_2 argument and returns Unit;
 * RendererQueueBinder sets it as the default unitConsumer.
 */
package app.render2;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import ly.img.android.pesdk.utils.u_2;

public final class UnitConsumer extends Lambda implements Function1 {
    public static final UnitConsumer INSTANCE = new UnitConsumer();

    public UnitConsumer() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        Intrinsics.checkNotNullParameter((u_2) obj, "it");
        return Unit.INSTANCE;
    }
}

package app.render2;

import b9.Unit;

import c2.Intrinsics;

import l9.Function1;

import m9.Lambda;

import ly.img.android.pesdk.utils.u_2;

/**
 * Default consumer. The cast rejects anything but a u_2; otherwise it does nothing.
 */
public final class UnitConsumer extends Lambda implements Function1 {
    public static final UnitConsumer INSTANCE = new UnitConsumer();

    public UnitConsumer() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        Intrinsics.g((u_2) obj, "it");
        return Unit.a;
    }
}

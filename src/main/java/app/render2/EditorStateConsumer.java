package app.render2;

import b9.Unit;

import c2.Intrinsics;

import l9.Function1;

import m9.Lambda;

/**
 * Default consumer. The cast rejects anything but a ParcelableEditor; otherwise it does nothing.
 */
public final class EditorStateConsumer extends Lambda implements Function1 {
    public static final EditorStateConsumer INSTANCE = new EditorStateConsumer();

    public EditorStateConsumer() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        Intrinsics.g((ParcelableEditor) obj, "it");
        return Unit.a;
    }
}

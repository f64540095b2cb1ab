/*
 * A shared, stateless one-argument callback that rejects a null ParcelableEditor and otherwise
 * does nothing; RendererQueueBinder sets it as the default editorStateConsumer.
 */
package app.render2;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

public final class EditorStateConsumer extends Lambda implements Function1 {
    public static final EditorStateConsumer INSTANCE = new EditorStateConsumer();

    public EditorStateConsumer() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        Intrinsics.checkNotNullParameter((ParcelableEditor) obj, "it");
        return Unit.INSTANCE;
    }
}

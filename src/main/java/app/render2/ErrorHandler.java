/*
 * A shared two-argument callback taking an editor and a throwable; it checks that neither is null
 * and returns Unit. RendererQueueBinder sets it as the default errorHandler.
 */
package app.render2;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;

public final class ErrorHandler extends Lambda implements Function2 {
    public static final ErrorHandler INSTANCE = new ErrorHandler();

    public ErrorHandler() {
        super(2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ParcelableEditor editor = (ParcelableEditor) obj;
        Throwable error = (Throwable) obj2;
        Intrinsics.checkNotNullParameter(editor, "$noName_0");
        Intrinsics.checkNotNullParameter(error, "$noName_1");
        return Unit.INSTANCE;
    }
}

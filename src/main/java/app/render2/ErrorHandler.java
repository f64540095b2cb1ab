package app.render2;

import b9.Unit;

import c2.Intrinsics;

import l9.Function2;

import m9.Lambda;

/**
 * Default error callback. It casts the editor and the throwable, ignores both and returns Unit.
 */
public final class ErrorHandler extends Lambda implements Function2 {
    public static final ErrorHandler INSTANCE = new ErrorHandler();

    public ErrorHandler() {
        super(2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ParcelableEditor editor = (ParcelableEditor) obj;
        Throwable error = (Throwable) obj2;
        Intrinsics.g(editor, "$noName_0");
        Intrinsics.g(error, "$noName_1");
        return Unit.a;
    }
}

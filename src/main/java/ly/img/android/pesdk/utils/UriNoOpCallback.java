package ly.img.android.pesdk.utils;

import android.net.Uri;

import app.checks.Intrinsics;
import app.core.Unit;
import app.functions.Function1;
import app.lambda.Lambda;

/**
 * Uri callback that ignores its argument. It is passed to createUri where only the returned Uri is
 * used.
 */
public final class UriNoOpCallback extends Lambda implements Function1 {
    public static final UriNoOpCallback INSTANCE;

    public UriNoOpCallback() {
        super(1);
    }

    static {
        UriNoOpCallback uriNoOpCallback = new UriNoOpCallback();
        INSTANCE = uriNoOpCallback;
    }

    @Override public final Object invoke(Object obj) {
        // A null Uri still fails the non-null check here.
        Intrinsics.checkNotNullParameter((Uri) obj, "it");
        return Unit.INSTANCE;
    }
}

/*
 * Singleton one-argument Kotlin function that throws on a null argument and otherwise does
 * nothing, returning Unit. takePermission passes it to the store when the store creates a Uri.
 */
package ly.img.android.pesdk.utils;

import android.net.Uri;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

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
        Intrinsics.checkNotNullParameter((Uri) obj, "it");
        return Unit.INSTANCE;
    }
}

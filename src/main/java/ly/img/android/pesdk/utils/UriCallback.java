package ly.img.android.pesdk.utils;

import android.app.Activity;
import android.net.Uri;

import app.config.ImageConfig;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import app.list.UriLoader.Callback;

/**
 * Reports a Uri to the callback: on success, the result of the call built from activity, config,
 * authority and path; on failure, null.
 */
public final class UriCallback implements Callback {

    @Override
    public final void onSuccess() {
        callback.invoke(
                com.google.android.gms.internal.mlkit_vision_mediapipe.q0_2.d(activity, config, authority, path));
    }

    @Override
    public final void onFailure() {
        // Failure always hands null to the callback, so the callback must accept a null Uri.
        callback.invoke(null);
    }

    public final Function1<Uri, Unit> callback;
    public final Activity activity;
    public final ImageConfig config;
    public final String authority;
    public final String path;

    public UriCallback(Function1<? super Uri, Unit> callback, Activity activity, ImageConfig config, String authority, String path) {
        this.callback = (Function1<Uri, Unit>) callback;
        this.activity = activity;
        this.config = config;
        this.authority = authority;
        this.path = path;
    }
}

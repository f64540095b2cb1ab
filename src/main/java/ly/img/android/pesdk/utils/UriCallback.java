/*
 * Answers a permission request with a Uri result for the stored callback. When permission is
 * granted, the activity, export format, authority and path go to q0_2.d and its result is passed
 * to the callback. When permission is denied, the callback receives null.
 */
package ly.img.android.pesdk.utils;

import android.app.Activity;
import android.net.Uri;

import app.list.PermissionRequester;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import ly.img.android.pesdk.backend.model.constant.ExportFormat;

public final class UriCallback implements PermissionRequester.Callback {

    @Override
    public final void onGranted() {
        callback.invoke(
                com.google.android.gms.internal.mlkit_vision_mediapipe.q0_2.d(activity, config, authority, path));
    }

    @Override
    public final void onDenied() {
        // Denial arrives as a null Uri, so callbacks must handle null.
        callback.invoke(null);
    }

    public final Function1<Uri, Unit> callback;
    public final Activity activity;
    public final ExportFormat config;
    public final String authority;
    public final String path;

    public UriCallback(Function1<? super Uri, Unit> callback, Activity activity, ExportFormat config, String authority, String path) {
        this.callback = (Function1<Uri, Unit>) callback;
        this.activity = activity;
        this.config = config;
        this.authority = authority;
        this.path = path;
    }
}

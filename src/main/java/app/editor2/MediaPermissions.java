/*
 * Answers two media questions that depend on the API level: whether the app holds the
 * media-location permission, and whether a Uri has the media store authority. It also exposes two
 * framework attribute-id arrays.
 */
package app.editor2;

import android.net.Uri;
import android.os.Build;

import app.license.AppContextHolder;
import androidx.core.content.ContextCompat;
import kotlin.jvm.internal.Intrinsics;

public final class MediaPermissions {
    public static final int[] NAME_ID_TAG_ATTRS = {android.R.attr.name, android.R.attr.id, android.R.attr.tag};
    public static final int[] NAME_TAG_ATTRS = {android.R.attr.name, android.R.attr.tag};

    public static final boolean hasMediaLocationPermission() {
        // Below API 29 the permission is not checked and counts as held.
        if (Build.VERSION.SDK_INT < 29) return true;
        String permission = "android.permission.ACCESS_MEDIA_LOCATION";
        return ContextCompat.checkSelfPermission(AppContextHolder.getContext(), permission) == 0;
    }

    public static final boolean isMediaStoreUri(Uri uri) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        // Below API 29 any Uri gives false, even one whose authority is "media".
        if (Build.VERSION.SDK_INT < 29) return false;
        return Intrinsics.areEqual("media", uri.getAuthority());
    }
}

package app.editor2;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;

/**
 * The examples start the editor on a picture or video bundled with the app; this makes the
 * android.resource uri of such a resource, e.g. android.resource://pkg/raw/skater.
 */
public final class ResourceUriHelper {

    private ResourceUriHelper() {
    }

    public static Uri resourceUri(Context context, int resId) {
        Resources resources = context.getResources();
        return new Uri.Builder()
                .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                .authority(resources.getResourcePackageName(resId))
                .appendPath(resources.getResourceTypeName(resId))
                .appendPath(resources.getResourceEntryName(resId))
                .build();
    }
}

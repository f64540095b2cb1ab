package ly.img.android.pesdk.backend.decoder;

import android.content.ContentResolver;
import android.content.res.Resources;
import android.net.Uri;

/**
 * Base of the decoders that read an image from a resource or a URI.
 */
public abstract class Decoder {

    /**
     * The URI of a resource by its names, android.resource://package/type/name, which
     * ContentResolver opens.
     */
    public static Uri resourceToUri(Resources resources, int resId) {
        return new Uri.Builder()
                .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                .authority(resources.getResourcePackageName(resId))
                .appendPath(resources.getResourceTypeName(resId))
                .appendPath(resources.getResourceEntryName(resId))
                .build();
    }
}

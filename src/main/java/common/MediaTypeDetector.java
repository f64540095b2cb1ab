package common;

import android.net.Uri;
import android.webkit.MimeTypeMap;

import app.license.AppContextHolder;

/** Tells the kind of media a uri holds, from its mime type. */
public final class MediaTypeDetector {
    public static final int UNKNOWN = 0;
    public static final int IMAGE = 1;
    public static final int VIDEO = 2;
    public static final int AUDIO = 3;

    private MediaTypeDetector() {
    }

    /**
     * IMAGE, VIDEO or AUDIO by the mime type that the content resolver gives, or else the one of
     * the file extension; UNKNOWN when neither tells.
     */
    public static int detect(Uri uri) {
        String mimeType = null;
        try {
            mimeType = AppContextHolder.getContext().getContentResolver().getType(uri);
        } catch (RuntimeException ignored) {
            // Not a content uri the resolver knows; the extension decides.
        }
        if (mimeType == null) {
            String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            if (extension != null) {
                mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(java.util.Locale.ROOT));
            }
        }
        if (mimeType == null) {
            return UNKNOWN;
        } else if (mimeType.startsWith("image/")) {
            return IMAGE;
        } else if (mimeType.startsWith("video/")) {
            return VIDEO;
        } else if (mimeType.startsWith("audio/")) {
            return AUDIO;
        }
        return UNKNOWN;
    }
}

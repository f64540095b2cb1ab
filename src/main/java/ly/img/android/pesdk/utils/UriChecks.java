package ly.img.android.pesdk.utils;

import android.net.Uri;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.license.AppContextHolder;

/** Checks and makes the uris that image sources read. */
public final class UriChecks {
    private UriChecks() {
    }

    /** The uri itself; a missing one throws IllegalStateException. */
    public static Uri checkNotNull(Uri uri) {
        if (uri == null) {
            throw new IllegalStateException("Required value was null.");
        }
        return uri;
    }

    /**
     * Decodes base64 image data (also a "data:...;base64," uri) into a file of the cache folder
     * and returns the file's uri.
     */
    public static Uri fromBase64(String base64) {
        int comma = base64.startsWith("data:") ? base64.indexOf(',') : -1;
        byte[] bytes = Base64.decode(base64.substring(comma + 1), Base64.DEFAULT);
        try {
            File file = File.createTempFile("imgly_base64_", null, AppContextHolder.getContext().getCacheDir());
            file.deleteOnExit();
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(bytes);
            }
            return Uri.fromFile(file);
        } catch (IOException e) {
            throw new IllegalStateException("The base64 image can't be stored", e);
        }
    }
}

package ly.img.android.pesdk.utils;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import app.license.AppContextHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The Uris whose read permission UriHelper.takePermission has recorded, by path, with how often
 * each was taken, and the local copies made for Uris whose grant could not be persisted. All maps
 * are guarded by lock.
 */
public final class UriPermissionStore {
    public static final UriPermissionStore instance = new UriPermissionStore();

    /** The schemes read straight from a network address (not through a ContentResolver), lower-case. */
    public static final String[] SCHEMES = {"http", "https"};

    public static final ReentrantReadWriteLock lock = new ReentrantReadWriteLock(true);
    /** The Uri to read for a recorded path: the original, or its local copy. */
    public static final LinkedHashMap<String, Uri> uriByPath = new LinkedHashMap<>();
    /** The path of a local copy mapped to the path of the Uri it copies. */
    public static final LinkedHashMap<String, String> pathByOriginal = new LinkedHashMap<>();
    /** How often the permission for a path was taken. */
    public static final LinkedHashMap<String, Integer> counts = new LinkedHashMap<>();
    /** The recorded paths. */
    public static final HashSet<String> paths = new HashSet<>();

    private UriPermissionStore() {
    }

    /**
     * The path inside the app's assets that the Uri names ("asset:///dir/file" or
     * "file:///android_asset/dir/file" give "dir/file"); null for any other Uri.
     */
    public static String toAssetPath(Uri uri) {
        String path = uri.getPath();
        if (path == null) {
            return null;
        }
        if (UriHelper.isAssetUri(uri)) {
            return path.startsWith("/") ? path.substring(1) : path;
        }
        if ("file".equals(uri.getScheme()) && path.startsWith("/android_asset/")) {
            return path.substring("/android_asset/".length());
        }
        return null;
    }

    /**
     * Copies what the Uri points to into the app's cache and returns the Uri of the copy, which
     * is also handed to the callback. When the copy fails, the Uri itself is returned.
     */
    public Uri createUri(Uri uri, Function1<? super Uri, Unit> callback) {
        Context context = AppContextHolder.getContext();
        File dir = new File(context.getCacheDir(), "uri_copies");
        Uri result = uri;
        if (dir.isDirectory() || dir.mkdirs()) {
            File copy = new File(dir, Integer.toHexString(uri.toString().hashCode()) + "_" + uri.getLastPathSegment());
            try (InputStream in = context.getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(copy)) {
                if (in != null) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                    result = Uri.fromFile(copy);
                }
            } catch (IOException | SecurityException e) {
                e.printStackTrace();
            }
        }
        callback.invoke(result);
        return result;
    }
}

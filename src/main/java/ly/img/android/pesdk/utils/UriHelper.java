/*
 * Static Uri helpers built on UriPermissionStore's shared state: opening asset Uris, mapping a
 * path to a recorded Uri, recording read permission, and checking schemes and query parameters.
 * takePermission writes under the store's write lock, recording the path, the Uri to use for it
 * and a per-path count. resolvePath reads that mapping under the read lock. When a persistable
 * grant fails, a Uri created by the store is recorded, and its path maps back to the original
 * path, so a later call with it counts against the original.
 */
package ly.img.android.pesdk.utils;

import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.Binder;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.ArraysKt;
import app.license.AppContextHolder;

import java.io.IOException;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class UriHelper {
    public static final AssetFileDescriptor openAsset(Uri uri) {
        // Returns null when the store gives no asset path for the Uri; an IOException from openFd
        // is rethrown unchecked.
        try {
            UriPermissionStore uriPermissionStore = UriPermissionStore.instance;
            String assetPath = UriPermissionStore.toAssetPath(uri);
            if (assetPath != null) {
                return AppContextHolder.getContext().getAssets().openFd(assetPath);
            }
            return null;
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    public static final Uri resolvePath(Uri uri) {
        String path;
        if (uri == null) {
            path = null;
        } else {
            path = uri.getPath();
        }
        // A null Uri, one without a path, or a path with no recorded entry comes back unchanged.
        if (path == null) {
            return uri;
        }
        UriPermissionStore uriPermissionStore = UriPermissionStore.instance;
        ReentrantReadWriteLock.ReadLock readLock = UriPermissionStore.lock.readLock();
        readLock.lock();
        try {
            Uri resolved = (Uri) UriPermissionStore.uriByPath.get(path);
            return resolved != null ? resolved : uri;
        } finally {
            readLock.unlock();
        }
    }

    /**
     * Returns its argument in every case; the effect is the bookkeeping in the store.
     */
    public static final Uri takePermission(Uri uri) {
        String path;
        if (uri == null) {
            path = null;
        } else {
            path = uri.getPath();
        }
        if (path == null) {
            return uri;
        }
        UriPermissionStore uriPermissionStore = UriPermissionStore.instance;
        ReentrantReadWriteLock reentrantReadWriteLock = UriPermissionStore.lock;
        ReentrantReadWriteLock.ReadLock readLock = reentrantReadWriteLock.readLock();
        // Asking for the write lock while holding a read lock would deadlock. When the write lock
        // is already held, nothing is released, since it is reentrant.
        int writeHoldCount = reentrantReadWriteLock.getWriteHoldCount();
        int i = 0;
        // Read locks held by this thread are released before the write lock is taken and restored afterwards
        int readHoldCount = writeHoldCount == 0 ? reentrantReadWriteLock.getReadHoldCount() : 0;
        for (int j = 0; j < readHoldCount; j++) {
            readLock.unlock();
        }
        ReentrantReadWriteLock.WriteLock writeLock = reentrantReadWriteLock.writeLock();
        writeLock.lock();
        try {
            HashSet<String> paths = UriPermissionStore.paths;
            // With no path set, nothing is recorded; the finally block still restores the read
            // locks.
            if (paths == null) {
                return uri;
            }
            boolean hasPermission;
            try {
                // A result of 0 for the calling pid and uid counts as granted; any exception
                // counts as not granted.
                hasPermission = AppContextHolder.getContext().checkUriPermission(uri, Binder.getCallingPid(), Binder.getCallingUid(), 1) == 0;
            } catch (Exception e) {
                e.printStackTrace();
                hasPermission = false;
            }
            LinkedHashMap counts;
            Object count;
            if (hasPermission) {
                Uri permittedUri;
                try {
                    AppContextHolder.getContext().getContentResolver().takePersistableUriPermission(uri, 1);
                    permittedUri = uri;
                } catch (Exception e) {
                    // If the persistable grant throws, the store creates another Uri with a
                    // callback that ignores its argument, and that Uri's path is mapped back to
                    // the original.
                    permittedUri = UriPermissionStore.instance.createUri(uri, UriNoOpCallback.INSTANCE);
                    Map pathByOriginal = UriPermissionStore.pathByOriginal;
                    String permittedPath = permittedUri.getPath();
                    Intrinsics.checkNotNull(permittedPath);
                    pathByOriginal.put(permittedPath, path);
                }
                // The Uri recorded for the path is the original when the grant succeeded,
                // otherwise the store-created one; resolvePath later returns it.
                paths.add(path);
                UriPermissionStore.uriByPath.put(path, permittedUri);
                counts = UriPermissionStore.counts;
                count = counts.get(path);
                if (count == null) {
                    count = Integer.valueOf(0);
                    counts.put(path, count);
                }
            } else {
                // Without permission, only a path earlier recorded for a store-created Uri is
                // counted, against its original path; any other Uri is returned untouched.
                path = (String) UriPermissionStore.pathByOriginal.get(path);
                if (path == null) {
                    return uri;
                }
                paths.add(path);
                counts = UriPermissionStore.counts;
                count = counts.get(path);
                if (count == null) {
                    count = Integer.valueOf(0);
                    counts.put(path, count);
                }
            }
            // Each call reaching here adds one, e.g. two calls on the same Uri leave its count at
            // 2.
            counts.put(path, Integer.valueOf(((Number) count).intValue() + 1));
        } finally {
            // Read locks are retaken before the write lock is released, a downgrade the lock
            // permits, so no writer can get in between.
            for (; i < readHoldCount; i++) {
                readLock.lock();
            }
            writeLock.unlock();
        }
        return uri;
    }

    /**
     * The scheme is lowercased with Locale.ROOT, avoiding locale-specific case rules, so matching
     * ignores case if SCHEMES holds lowercase entries; a Uri without a scheme is looked up as
     * null.
     */
    public static final boolean isSupportedScheme(Uri uri) {
        UriPermissionStore uriPermissionStore = UriPermissionStore.instance;
        String[] schemes = UriPermissionStore.SCHEMES;
        String scheme = uri.getScheme();
        String lowerScheme;
        if (scheme == null) {
            lowerScheme = null;
        } else {
            Locale locale = Locale.ROOT;
            Intrinsics.checkNotNullExpressionValue(locale, "ROOT");
            lowerScheme = scheme.toLowerCase(locale);
            Intrinsics.checkNotNullExpressionValue(lowerScheme, "(this as java.lang.String).toLowerCase(locale)");
        }
        return ArraysKt.contains(schemes, lowerScheme);
    }

    public static final boolean isAssetUri(Uri uri) {
        Intrinsics.checkNotNullParameter(uri, "<this>");
        UriPermissionStore uriPermissionStore = UriPermissionStore.instance;
        // Unlike isSupportedScheme, this comparison is case-sensitive, so "ASSET" does not match.
        return Intrinsics.areEqual(uri.getScheme(), "asset");
    }

    public static final Integer getIntParameter(Uri uri, String parameter) {
        Intrinsics.checkNotNullParameter(uri, "<this>");
        String queryParameter = uri.getQueryParameter(parameter);
        // A missing parameter gives null, but a non-numeric value throws NumberFormatException,
        // e.g. ?w=12 gives 12 and ?w=abc throws.
        return queryParameter == null ? null : Integer.valueOf(Integer.parseInt(queryParameter));
    }

    /**
     * Rethrows a checked exception unchanged through an unchecked cast; the return type only lets
     * callers write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

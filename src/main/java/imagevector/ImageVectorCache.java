/*
 * Keeps a HashMap from arbitrary keys to weakly referenced CacheKey values, so a value can be
 * reclaimed by the collector while its map entry remains. CacheKey has no fields; its equals
 * treats any two CacheKey instances as equal, and toString returns fixed text.
 */
package imagevector;

import kotlin.jvm.internal.Intrinsics;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Objects;

public final class ImageVectorCache {
    /**
     * After collection, the WeakReference's get() returns null even though the map still holds the
     * entry.
     */
    public final HashMap<Object, WeakReference<CacheKey>> cache = new HashMap<Object, WeakReference<CacheKey>>();

    public static final class CacheKey {

        @Override
        public final boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof CacheKey)) {
                return false;
            }
            CacheKey cacheKey = (CacheKey) o;
            Objects.requireNonNull(cacheKey);
            // Both sides of this comparison are null, so the check never fails and any two
            // CacheKeys compare equal.
            if (!Intrinsics.areEqual((Object) null, null)) {
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            throw null;
        }

        @Override
        public final String toString() {
            return "ImageVectorEntry(imageVector=null, configFlags=0)";
        }
    }
}

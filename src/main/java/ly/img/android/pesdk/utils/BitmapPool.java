/*
 * Hands out bitmaps of a requested size and configuration through a shared instance, allocating a
 * fresh bitmap on each obtain call. It also holds a lock and an LRU cache whose byte budget is one
 * tenth of the maximum heap.
 */
package ly.img.android.pesdk.utils;

import android.graphics.Bitmap;

import kotlin.jvm.internal.Intrinsics;
import app.state.ImageSize;

import java.util.concurrent.locks.ReentrantLock;

public final class BitmapPool {
    public static final BitmapPool instance = new BitmapPool();

    public BitmapPool() {
    }

    public final Bitmap obtain(int width, int height, Bitmap.Config config) {
        Intrinsics.checkNotNullParameter(config, "config");
        ImageSize imageSize = new ImageSize(width, height, config, 0);
        // A zero or negative width or height falls back to a 1x1 ALPHA_8 bitmap, so callers get a
        // bitmap instead of the exception createBitmap throws for non-positive sizes.
        if (imageSize.width > 0 && imageSize.height > 0) {
            return Bitmap.createBitmap(imageSize.width, imageSize.height, imageSize.config);
        }
        return Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);
    }

    private static final ReentrantLock recycleDisallow = new ReentrantLock();


    /**
     * The budget is one tenth of maxMemory in bytes, e.g. 25,600,000 for a 256,000,000-byte heap;
     * the min keeps the cast value below Integer.MAX_VALUE.
     */
    private final LruBitmapCache lruCache = new LruBitmapCache(Math.min((int) (Runtime.getRuntime().maxMemory() / 10), Integer.MAX_VALUE - 1));
}

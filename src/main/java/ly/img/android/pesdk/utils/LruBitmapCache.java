/*
 * Size-bounded LruCache keyed by image size, holding sets of bitmaps.
 */
package ly.img.android.pesdk.utils;

import android.util.LruCache;

import app.state.ImageSize;

import java.util.LinkedHashSet;

public final class LruBitmapCache extends LruCache {
    public LruBitmapCache(int size) {
        super(size);
    }

    @Override public final int sizeOf(Object key, Object value) {
        ImageSize imageSize = (ImageSize) key;
        LinkedHashSet bitmaps = (LinkedHashSet) value;
        // Charges 4 bytes per pixel per bitmap: 3 bitmaps of 100x50 cost 60,000.
        return bitmaps.size() * (imageSize.width * imageSize.height) * 4;
    }
}

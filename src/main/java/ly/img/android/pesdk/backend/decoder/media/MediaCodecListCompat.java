/*
 * Singleton giving access to the device's media codecs through three lazily built values: the
 * MediaCodecList, its MediaCodecInfo array, and that array's length. Each value builds on the one
 * before, so the first get or getCodecCount call creates the list and then the array. Later calls
 * reuse them.
 */
package ly.img.android.pesdk.backend.decoder.media;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

import kotlin.Lazy;

import kotlin.LazyKt;

public final class MediaCodecListCompat {
    public static final MediaCodecListCompat INSTANCE = new MediaCodecListCompat();

    /**
     * LazyKt.lazy uses Kotlin's synchronized mode, so each value is built once even when threads
     * race for it.
     */
    private static final Lazy mediaCodecListDelegate = LazyKt.lazy(MediaCodecListInitializer.INSTANCE);
    private static final Lazy mediaCodecCacheDelegate = LazyKt.lazy(MediaCodecCacheInitializer.INSTANCE);
    private static final Lazy codecCountDelegate = LazyKt.lazy(CodecCountInitializer.INSTANCE);

    private MediaCodecListCompat() {
        super();
    }

    final MediaCodecInfo[] getMediaCodecCache() {
        return (MediaCodecInfo[]) mediaCodecCacheDelegate.getValue();
    }

    public final int getCodecCount() {
        return ((Number) codecCountDelegate.getValue()).intValue();
    }

    final MediaCodecList getMediaCodecList() {
        return (MediaCodecList) mediaCodecListDelegate.getValue();
    }

    /**
     * The index must run from 0 to getCodecCount() minus 1; anything else throws
     * ArrayIndexOutOfBoundsException.
     */
    public final MediaCodecInfo get(int index) {
        MediaCodecInfo info = this.getMediaCodecCache()[index];
        return info;
    }

}

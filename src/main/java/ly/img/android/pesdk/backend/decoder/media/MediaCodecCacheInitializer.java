/*
 * Supplies a Kotlin lazy delegate with the codec descriptions from the shared MediaCodecList. The
 * codec query therefore runs once, on first access, and reading the list here also triggers the
 * list's own lazy creation.
 */
package ly.img.android.pesdk.backend.decoder.media;

import android.media.MediaCodecInfo;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

final class MediaCodecCacheInitializer extends Lambda<MediaCodecInfo[]> implements Function0<MediaCodecInfo[]> {
    public static final MediaCodecCacheInitializer INSTANCE;

    public MediaCodecCacheInitializer() {
        super(0);
    }

    @Override
    public final MediaCodecInfo[] invoke() {
        return MediaCodecListCompat.INSTANCE.getMediaCodecList().getCodecInfos();
    }

    static {
        MediaCodecCacheInitializer instance = new ly.img.android.pesdk.backend.decoder.media.MediaCodecCacheInitializer();
        INSTANCE = instance;
    }

}

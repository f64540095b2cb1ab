/*
 * Builds the MediaCodecList that MediaCodecListCompat creates lazily the first time its list is
 * read.
 */
package ly.img.android.pesdk.backend.decoder.media;

import android.media.MediaCodecList;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

final class MediaCodecListInitializer extends Lambda<MediaCodecList> implements Function0<MediaCodecList> {
    public static final MediaCodecListInitializer INSTANCE;

    public MediaCodecListInitializer() {
        super(0);
    }

    @Override
    public final MediaCodecList invoke() {
        // 0 is MediaCodecList.REGULAR_CODECS, which lists only codecs meant for normal playback
        // and recording, leaving out those found only under ALL_CODECS.
        return new MediaCodecList(0);
    }

    static {
        MediaCodecListInitializer instance = new ly.img.android.pesdk.backend.decoder.media.MediaCodecListInitializer();
        INSTANCE = instance;
    }

}

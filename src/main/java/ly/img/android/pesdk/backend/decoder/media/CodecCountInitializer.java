/*
 * Lazily counts the available media codecs as the length of MediaCodecListCompat's cached
 * codec-info array. The one shared instance from the static block feeds a Kotlin lazy delegate, so
 * invoke runs on the first getCodecCount call.
 */
package ly.img.android.pesdk.backend.decoder.media;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

final class CodecCountInitializer extends Lambda<Integer> implements Function0<Integer> {
    public static final CodecCountInitializer INSTANCE;

    public CodecCountInitializer() {
        super(0);
    }

    @Override
    public final Integer invoke() {
        return MediaCodecListCompat.INSTANCE.getMediaCodecCache().length;
    }

    static {
        CodecCountInitializer instance = new ly.img.android.pesdk.backend.decoder.media.CodecCountInitializer();
        INSTANCE = instance;
    }

}

/*
 * Wraps one fixed MediaCodec and passes every index straight to getOutputBuffer to fetch that
 * output buffer.
 */
package ly.img.android.pesdk.backend.decoder.media;

import android.media.MediaCodec;

import java.nio.ByteBuffer;

import audio.AudioEncoder;

public final class OutputBufferCompat {

    private final MediaCodec decoder;


    public OutputBufferCompat(MediaCodec decoder) {
        super();
        this.decoder = decoder;
    }

    public final ByteBuffer get(int index) {
        return this.decoder.getOutputBuffer(index);
    }

    public OutputBufferCompat(AudioEncoder audioCodec) {
        this(audioCodec.codec);
    }

}

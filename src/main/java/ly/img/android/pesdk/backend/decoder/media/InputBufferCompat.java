/*
 * Wraps a MediaCodec so callers can fetch input buffers by index, and the setter lets them swap
 * codecs. A negative index, as MediaCodec.dequeueInputBuffer returns when no buffer is free,
 * yields null without asking the codec.
 */
package ly.img.android.pesdk.backend.decoder.media;

import android.media.MediaCodec;

import java.nio.ByteBuffer;

import audio.AudioEncoder;

public final class InputBufferCompat {

    private MediaCodec currentDecoder;


    public InputBufferCompat(MediaCodec currentDecoder) {
        super();
        this.currentDecoder = currentDecoder;
    }

    public final ByteBuffer get(int index) {
        return index >= 0 ? currentDecoder.getInputBuffer(index) : null;
    }

    public final MediaCodec getCurrentDecoder() {
        return currentDecoder;
    }

    public final void setCurrentDecoder(MediaCodec currentDecoder) {
        this.currentDecoder = currentDecoder;
    }

    public InputBufferCompat(AudioEncoder audioCodec) {
        this(audioCodec.codec);
    }
}

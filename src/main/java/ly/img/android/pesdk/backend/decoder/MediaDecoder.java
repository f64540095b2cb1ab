package ly.img.android.pesdk.backend.decoder;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

/**
 * Reads the encoded samples of one track of a media file, unchanged, so they can be written to a
 * muxer without decoding (a fast trim).
 */
public final class MediaDecoder {
    private final MediaExtractor extractor;
    private final int trackIndex;
    private final MediaFormat format;

    /** Selects {@code trackIndex} of the extractor and seeks to the sync sample at or before {@code startTimeUs}. */
    public MediaDecoder(MediaExtractor extractor, int trackIndex, long startTimeUs) {
        this.extractor = extractor;
        this.trackIndex = trackIndex;
        this.format = extractor.getTrackFormat(trackIndex);
        extractor.selectTrack(trackIndex);
        extractor.seekTo(startTimeUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
    }

    /** The format of the track, as the muxer needs it for a new track. */
    public MediaFormat streamingFormat() {
        return format;
    }

    /** A buffer large enough for the largest sample of the track. */
    public ByteBuffer createSampleBuffer() {
        int size = format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE) ? format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE) : 1024 * 1024;
        return ByteBuffer.allocateDirect(size);
    }

    /**
     * Reads the next sample into {@code buffer} and describes it in {@code info}; past the last
     * sample, the info is empty and flagged end of stream.
     */
    public void pullNextSampleData(ByteBuffer buffer, MediaCodec.BufferInfo info) {
        buffer.clear();
        int size = extractor.readSampleData(buffer, 0);
        if (size < 0) {
            info.set(0, 0, info.presentationTimeUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            return;
        }
        boolean keyFrame = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0;
        info.set(0, size, extractor.getSampleTime(), keyFrame ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0);
        buffer.position(0);
        buffer.limit(size);
        extractor.advance();
    }

    public void release() {
        extractor.release();
    }
}

/*
 * Each read maps its frames to source frames and asks ensureBlock for the block holding each one;
 * ensureBlock seeks or decodes forward through decodeStep until decodePos passes that block, and
 * decodeStep hands each decoded buffer to store, which cuts it into blocks and counts the frames
 * stored per block. The decoder, the block cache and the position fields are touched only under
 * the monitor of this object. open must succeed before ensureBlock runs, since it sets the format
 * fields and the codec. The cache evicts the least recently used block once it holds more than
 * MAX_BLOCKS.
 */
package ly.img.android.pesdk.utils;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import ly.img.android.pesdk.backend.decoder.AudioSource;

/**
 * Decodes an AudioSource into 16-bit PCM and reads it at any sample rate and channel count.
 * The decoded audio is kept in blocks of a tenth of a second of source frames; a read decodes
 * the blocks it lacks, seeking when it jumps. With autoPreBuffer, a worker decodes ahead of the
 * last read. A source without an audio track, positions past its end and a released reader read
 * as silence.
 */
public final class PcmReader implements ly.img.android.pesdk.backend.decoder.sound.PcmSource {
    /**
     * Each dequeue waits at most 10 ms, so decodeStep returns even when the codec has no buffer
     * ready; the loop in ensureBlock calls it again.
     */
    private static final long TIMEOUT_US = 10000;
    /**
     * With blocks of a tenth of a second, this keeps about 60 s of source audio.
     */
    private static final int MAX_BLOCKS = 600;
    /**
     * Twenty blocks of 0.1 s make a window of about 2 s.
     */
    private static final int PRE_BUFFER_BLOCKS = 20;

    public final AudioSource audioSource;
    private final boolean autoPreBuffer;
    /**
     * True while a pre-buffer worker runs; preBuffer starts a worker only when it can set this
     * from false.
     */
    private final AtomicBoolean preBuffering = new AtomicBoolean(false);

    private MediaExtractor extractor;
    private MediaCodec codec;
    private boolean opened = false;
    private boolean released = false;
    private boolean inputDone = false;
    private boolean outputDone = false;
    private final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();

    /**
     * These defaults hold until setFormat reads the real track format.
     */
    private int sourceRate = 44100;
    private int sourceChannels = 1;
    private int blockFrames = 4410;
    /** Frame after the last decoded one. */
    private long decodePos = 0;
    /** Frame count of the source, or Long.MAX_VALUE while it is unknown. */
    private long endFrame = Long.MAX_VALUE;
    /**
     * getFillRate converts its index with the rate of the last read.
     */
    private int lastReadRate = 44100;

    /**
     * Frames stored so far for each block; isComplete compares this count with blockFrames.
     */
    private final HashMap<Long, Integer> filled = new HashMap<>();
    /**
     * Access order is on, so every get moves a block to the end and the eldest entry is the least
     * recently used.
     */
    private final LinkedHashMap<Long, short[]> blocks = new LinkedHashMap<Long, short[]>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<Long, short[]> eldest) {
            if (size() > MAX_BLOCKS) {
                // The fill count goes with the block, so an evicted block is not taken as complete
                // and is decoded again when needed.
                filled.remove(eldest.getKey());
                return true;
            }
            return false;
        }
    };

    public PcmReader(AudioSource audioSource, boolean autoPreBuffer) {
        this.audioSource = audioSource;
        this.autoPreBuffer = autoPreBuffer;
    }

    /**
     * Fills buffer with interleaved samples from frame frameIndex on, at sampleRate and
     * channelCount, and returns the frame after the last one written.
     */
    public long readData(short[] buffer, long frameIndex, int sampleRate, int channelCount) {
        int frames = buffer.length / channelCount;
        synchronized (this) {
            lastReadRate = sampleRate;
            if (!open()) {
                java.util.Arrays.fill(buffer, (short) 0);
                return frameIndex + frames;
            }
            for (int i = 0; i < frames; i++) {
                // Nearest-lower rate conversion without interpolation: reading at 44100 from a
                // 22050 source, frame 101 maps to 101 * 22050 / 44100 = 50, so each source frame
                // is used twice.
                long sourceFrame = (frameIndex + i) * sourceRate / sampleRate;
                short[] block = ensureBlock(sourceFrame / blockFrames);
                // Offset of the frame's first sample in the interleaved block.
                int base = (int) (sourceFrame % blockFrames) * sourceChannels;
                for (int c = 0; c < channelCount; c++) {
                    short value = 0;
                    if (block != null) {
                        // Mono from a multichannel source averages the channels: stereo samples
                        // 1000 and -200 give 400. Otherwise channel c is taken modulo the source
                        // count, so stereo read from mono repeats the one channel.
                        if (channelCount == 1 && sourceChannels > 1) {
                            int sum = 0;
                            for (int s = 0; s < sourceChannels; s++) {
                                sum += block[base + s];
                            }
                            value = (short) (sum / sourceChannels);
                        } else {
                            value = block[base + c % sourceChannels];
                        }
                    }
                    buffer[i * channelCount + c] = value;
                }
            }
        }
        // Started after the monitor is released; the worker takes the monitor again for each
        // block, so reads and pre-buffering alternate block by block.
        if (autoPreBuffer) {
            preBuffer(frameIndex, sampleRate);
        }
        return frameIndex + frames;
    }

    /**
     * How much of the pre-buffer window from position index (in frames of the last read's
     * sample rate) is decoded, from 0 to 1; currentFrame and channelCount do not change it.
     */
    public synchronized float getFillRate(long currentFrame, long index, int channelCount) {
        // Released, or opened without an audio track: there is nothing to wait for, so the window
        // counts as full.
        if (released || (opened && extractor == null)) {
            return 1f;
        }
        // Example: index 88200 at a last read rate of 44100 on a 48000 source is source frame
        // 96000, which with 4800-frame blocks is block 20.
        long firstBlock = index * sourceRate / lastReadRate / blockFrames;
        int ready = 0;
        for (long block = firstBlock; block < firstBlock + PRE_BUFFER_BLOCKS; block++) {
            if (isComplete(block)) {
                ready++;
            }
        }
        if (ready < PRE_BUFFER_BLOCKS && autoPreBuffer) {
            preBuffer(index, lastReadRate);
        }
        return ready / (float) PRE_BUFFER_BLOCKS;
    }

    /** Stops the decoder and drops the decoded audio; later reads are silent. */
    public synchronized void release() {
        released = true;
        closeDecoder();
        blocks.clear();
        filled.clear();
    }

    /** Decodes, on a worker, the blocks from frame (at sampleRate) on that are missing. */
    private void preBuffer(long frame, int sampleRate) {
        // A call while a worker runs is dropped, not queued.
        if (!preBuffering.compareAndSet(false, true)) {
            return;
        }
        ThreadUtils.runAsync(() -> {
            try {
                for (int i = 0; i < PRE_BUFFER_BLOCKS; i++) {
                    synchronized (this) {
                        if (!open()) {
                            break;
                        }
                        // The same frame-to-block mapping as in getFillRate.
                        ensureBlock(frame * sourceRate / sampleRate / blockFrames + i);
                    }
                }
            } finally {
                // Cleared in finally so a throwing decode does not block later pre-buffering.
                preBuffering.set(false);
            }
            return null;
        });
    }

    /** Opens the decoder on first use; false when released or the source has no audio track. */
    private boolean open() {
        if (released) {
            return false;
        }
        if (!opened) {
            // Set before the attempt, so a failed open is not retried; later calls return false
            // because codec stays null.
            opened = true;
            try {
                extractor = audioSource.createMediaExtractor();
                // No audio track: extractor stays null, which getFillRate reads as nothing left to
                // load.
                if (extractor == null) {
                    return false;
                }
                MediaFormat format = extractor.getTrackFormat(extractor.getSampleTrackIndex());
                setFormat(format);
                // The duration is in microseconds: 2.5 s at 44100 Hz gives endFrame 110250.
                if (format.containsKey(MediaFormat.KEY_DURATION)) {
                    endFrame = format.getLong(MediaFormat.KEY_DURATION) * sourceRate / 1000000;
                }
                codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
                codec.configure(format, null, null, 0);
                codec.start();
            } catch (Exception e) {
                e.printStackTrace();
                // Nulls codec and extractor, so this call and every later one return false.
                closeDecoder();
                return false;
            }
        }
        return codec != null;
    }

    private void setFormat(MediaFormat format) {
        int rate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        int channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
        // decodeStep also calls this with the codec's output format, which can differ from the
        // track format. Blocks cut to the old layout are dropped and endFrame is rescaled, 110250
        // at 44100 becoming 120000 at 48000.
        if (rate != sourceRate || channels != sourceChannels) {
            if (endFrame != Long.MAX_VALUE) {
                endFrame = endFrame * rate / sourceRate;
            }
            sourceRate = rate;
            sourceChannels = channels;
            // At least one frame, so the divisions by blockFrames stay defined.
            blockFrames = Math.max(rate / 10, 1);
            blocks.clear();
            filled.clear();
        }
    }

    private void closeDecoder() {
        if (codec != null) {
            try {
                // stop can throw IllegalStateException; it is ignored so that release still runs.
                codec.stop();
            } catch (IllegalStateException ignored) {
                // Already stopped.
            }
            codec.release();
            codec = null;
        }
        if (extractor != null) {
            extractor.release();
            extractor = null;
        }
    }

    private boolean isComplete(long block) {
        // Blocks at or past the end count as complete, so the fill rate can reach 1 near the end
        // of the source.
        if (block * blockFrames >= endFrame) {
            return true;
        }
        Integer count = filled.get(block);
        // The last, partial block counts as complete once the output has ended.
        return count != null && (count >= blockFrames || (block + 1) * blockFrames >= endFrame && outputDone);
    }

    /** The block, decoded as far as the source reaches; null past the end or without decoder. */
    private short[] ensureBlock(long block) {
        long start = block * blockFrames;
        // Past the end or without a decoder, only cached audio is returned, possibly null.
        if (start >= endFrame || codec == null) {
            return blocks.get(block);
        }
        if (!isComplete(block)) {
            // Seeks when the decoder is already past this block, has ended, or would have to
            // decode more than two blocks to reach it. With 4410-frame blocks and start 44100,
            // decodePos 35280 decodes forward while 30000 seeks.
            if (decodePos >= start + blockFrames || decodePos + 2L * blockFrames < start || outputDone) {
                // Lands on the sync sample at or before the block start; decodePos then follows
                // where the extractor actually is, which can be earlier than start.
                extractor.seekTo(start * 1000000 / sourceRate, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                // Drops buffers queued before the seek, so output from the old position is not
                // stored.
                codec.flush();
                inputDone = false;
                outputDone = false;
                decodePos = Math.max(extractor.getSampleTime(), 0) * sourceRate / 1000000;
            }
            long end = start + blockFrames;
            // store moves decodePos forward; the loop stops at the block's end or at the end of
            // the stream.
            while (decodePos < end && !outputDone && codec != null) {
                decodeStep();
            }
        }
        return blocks.get(block);
    }

    private void decodeStep() {
        try {
            if (!inputDone) {
                int in = codec.dequeueInputBuffer(TIMEOUT_US);
                if (in >= 0) {
                    ByteBuffer input = codec.getInputBuffer(in);
                    int size = extractor.readSampleData(input, 0);
                    if (size < 0) {
                        // An empty buffer with the end-of-stream flag tells the codec no more
                        // input follows.
                        codec.queueInputBuffer(in, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        inputDone = true;
                    } else {
                        codec.queueInputBuffer(in, 0, size, extractor.getSampleTime(), 0);
                        extractor.advance();
                    }
                }
            }
            int out = codec.dequeueOutputBuffer(info, TIMEOUT_US);
            if (out == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                setFormat(codec.getOutputFormat());
            } else if (out >= 0) {
                if (info.size > 0) {
                    ByteBuffer output = codec.getOutputBuffer(out);
                    output.position(info.offset);
                    output.limit(info.offset + info.size);
                    // The presentation time gives the first frame: 500000 µs at 44100 Hz is frame
                    // 22050. The slice starts at the buffer's offset, and its bytes are read as
                    // little-endian 16-bit samples.
                    store(info.presentationTimeUs * sourceRate / 1000000, output.slice().order(ByteOrder.LITTLE_ENDIAN).asShortBuffer());
                }
                codec.releaseOutputBuffer(out, false);
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    outputDone = true;
                    // The frames actually decoded replace the duration estimate as the end.
                    endFrame = decodePos;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A decoding error ends the stream here; frames beyond it read as silence.
            outputDone = true;
            endFrame = decodePos;
        }
    }

    private void store(long frame, ShortBuffer samples) {
        // Whole frames only; trailing samples that do not fill a frame are not stored.
        int frames = samples.remaining() / sourceChannels;
        for (int i = 0; i < frames; i++, frame++) {
            long block = frame / blockFrames;
            short[] data = blocks.get(block);
            if (data == null) {
                data = new short[blockFrames * sourceChannels];
                blocks.put(block, data);
            }
            // Copies one frame's interleaved channels into its slot in the block.
            samples.get(data, (int) (frame % blockFrames) * sourceChannels, sourceChannels);
            Integer count = filled.get(block);
            filled.put(block, count == null ? 1 : count + 1);
        }
        // decodePos becomes the frame after the last one stored.
        decodePos = frame;
    }
}

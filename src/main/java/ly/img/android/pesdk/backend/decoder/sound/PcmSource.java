package ly.img.android.pesdk.backend.decoder.sound;

/**
 * Interleaved 16-bit PCM that an AudioSourcePlayer plays: one audio source (PcmReader) or the
 * mixed audio of the composition (AudioCompositionPCMData).
 */
public interface PcmSource {

    /**
     * Fills buffer with the frames from frameIndex on, at sampleRate and channelCount, and returns
     * the frame after the last one written.
     */
    long readData(short[] buffer, long frameIndex, int sampleRate, int channelCount);

    void release();
}

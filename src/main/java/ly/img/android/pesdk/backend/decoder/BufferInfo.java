package ly.img.android.pesdk.backend.decoder;

/**
 * Metadata of one sample handed from a decoder to an encoder: its presentation time and its
 * MediaCodec buffer flags (1 key frame, 4 end of stream).
 */
public final class BufferInfo {
    private long presentationTimeUs;
    private int flags;

    public BufferInfo(long presentationTimeUs, int flags) {
        this.presentationTimeUs = presentationTimeUs;
        this.flags = flags;
    }

    public long getPresentationTimeUs() {
        return presentationTimeUs;
    }

    public void setPresentationTimeUs(long presentationTimeUs) {
        this.presentationTimeUs = presentationTimeUs;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }
}

/*
 * Stand-in for how a device's MediaExtractor steps through a track sample by sample (Robolectric's
 * extractor shadow hands a track's data out in one piece, without sample times, and its seekTo
 * does nothing): a Robolectric shadow, on top of Robolectric's, that reads each byte of the data
 * given to ShadowMediaExtractor.addTrack as one sample, every sample a sync sample, sample i at
 * i frames of the track: i / KEY_FRAME_RATE s for a video, i * 1024 / KEY_SAMPLE_RATE s (one
 * AAC frame) for an audio track. Registered in robolectric.properties.
 */
package host.media;

import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.nio.ByteBuffer;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.util.ReflectionHelpers;

@Implements(MediaExtractor.class)
public class MediaExtractorStandIn extends ShadowMediaExtractor {
    /** The sample each track is at. */
    private final int[] positions = new int[16];

    private int selected() {
        return ReflectionHelpers.getField(this, "selectedTrackIndex");
    }

    private byte[] data(int track) {
        List<?> tracks = ReflectionHelpers.getField(this, "tracks");
        return ReflectionHelpers.getField(tracks.get(track), "sampleData");
    }

    /** The time of sample i of the track in microseconds. */
    private long timeUs(int track, long i) {
        MediaFormat format = getTrackFormat(track);
        if (format.containsKey(MediaFormat.KEY_FRAME_RATE)) {
            return i * 1_000_000L / format.getInteger(MediaFormat.KEY_FRAME_RATE);
        }
        return i * 1024 * 1_000_000L / format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
    }

    @Implementation
    protected int readSampleData(ByteBuffer buffer, int offset) {
        int track = selected();
        if (track < 0 || positions[track] >= data(track).length) {
            return -1;
        }
        buffer.put(offset, data(track)[positions[track]]);
        return 1;
    }

    @Implementation
    protected boolean advance() {
        int track = selected();
        return track >= 0 && ++positions[track] < data(track).length;
    }

    @Implementation
    protected long getSampleTime() {
        int track = selected();
        return track < 0 || positions[track] >= data(track).length ? -1 : timeUs(track, positions[track]);
    }

    @Implementation
    protected int getSampleFlags() {
        return MediaExtractor.SAMPLE_FLAG_SYNC;
    }

    /** Goes to the last sample at or before timeUs (each is a sync sample), whatever the mode. */
    @Implementation
    protected void seekTo(long timeUs, int mode) {
        int track = selected();
        if (track >= 0) {
            int i = 0;
            while (i + 1 < data(track).length && timeUs(track, i + 1) <= timeUs) {
                i++;
            }
            positions[track] = i;
        }
    }
}

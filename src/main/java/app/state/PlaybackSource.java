package app.state;

import ly.img.android.pesdk.backend.decoder.AudioSource;
import ly.img.android.pesdk.backend.decoder.VideoSource;

/**
 * Read-only view of a playback position, trim window, frame timing and decoder sources, plus
 * registration of playback listeners.
 */
public interface PlaybackSource {
    AudioSource getAudioSource();

    long getDuration();

    long getEndTime();

    long getFrameAt(long time);

    long getPosition();

    long getTrimEnd();

    long getTrimStart();

    VideoSource getVideoSource();

    /** The part after this one in the composition, or null for the last. */
    PlaybackSource getNextPart();

    /** The part before this one in the composition, or null for the first. */
    PlaybackSource getPreviousPart();

    /** The trimmed end within the source (0 or less: the source's own end). */
    long getSourceDuration();

    /** Whether the part shows a video; a part on an empty source has no frames to wait for. */
    default boolean hasVideo() {
        return getVideoSource() != null && getVideoSource().getSourceType() != VideoSource.SOURCE_TYPE.EMPTY;
    }

    boolean isPlaying();

    boolean isPrepared();

    void addListener(PlaybackListener playbackListener);

    void removeListener(PlaybackListener playbackListener);

    long resolveTime(long time, boolean exact);

    void setPosition(long position);

    void setStartTime(long startTime);

    public static final class PlaybackSourceDefaults {
        // The flag argument is always resolved as false, whatever the caller passed.
        public static long resolveTime$default(PlaybackSource playbackSource, long time, boolean exact, int mask, Object marker) {
            // The mask and marker arguments are ignored as well.
            return playbackSource.resolveTime(time, false);
        }
    }
}

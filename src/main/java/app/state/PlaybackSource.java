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

    long getFrameRate();

    long getPosition();

    long getTrimEnd();

    long getTrimStart();

    VideoSource getVideoSource();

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

/*
 * Tracks video playback: play and seek flags, the current PlaybackSource part and a PlaybackClock,
 * announcing changes by event name through dispatchEvent. Start, stop and seek calls set flags,
 * then updateClock runs or pauses the clock from them. TrimSettings and LoadState are looked up
 * lazily, and the duration is fetched from the active video source on first read. As a
 * PlaybackListener the state registers itself on the part given to setPart.
 */
package ly.img.android.pesdk.backend.model.state;

import kotlin.Lazy;

import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.locks.ReentrantReadWriteLock;

import app.state.PlaybackListener;
import app.state.PlaybackSource;

import ly.img.android.pesdk.backend.decoder.VideoSource;
import ly.img.android.pesdk.backend.model.state.manager.ImglyState;
import ly.img.android.pesdk.utils.PlaybackClock;

import kotlin.LazyKt;

public class VideoState extends ImglyState implements PlaybackListener {
    /**
     * While true, updateClock pauses the clock even when playing is true; startSeek sets it.
     */
    public boolean seeking;
    public boolean seekAccurate;
    public final Lazy loadState = (Lazy) LazyKt.lazy(new LoadStateLookup(this));
    public final Lazy trimSettings = (Lazy) LazyKt.lazy(new TrimSettingsLookup(this));
    public long presentationTime;
    public final PlaybackClock clock = new PlaybackClock();
    public boolean autoRestart = true;
    public final TimeProperty timeProvider = new TimeProperty(clock);
    /**
     * -1 means unknown; getDurationInNano retries its lookup while the field stays -1.
     */
    public long durationInNano = -1;
    public boolean playing = true;
    public volatile boolean ready = true;
    public PlaybackSource part;
    public long partDuration;
    public long seekTimeInNano = -1;

    public VideoState() {
        new DurationInNanoProperty(this);
        new FramePresentationTimeProperty(this);
        new SeekTimeProperty(this);
    }

    public final long getTime() {
        return ((Number) timeProvider.get()).longValue();
    }

    public final TrimSettings getTrimSettings() {
        return (TrimSettings) trimSettings.getValue();
    }

    public final boolean isPlaying() {
        return playing;
    }

    /**
     * The part that plays now, null before the first one is set.
     */
    public final PlaybackSource getPlaybackSource() {
        return part;
    }

    public final void setPart(PlaybackSource playbackSource) {
        PlaybackSource playbackSource2 = part;

        // The old part is detached first so it stops calling back into this state; passing the
        // same part keeps its registration.
        if (playbackSource2 != null && !Intrinsics.areEqual(playbackSource2, playbackSource)) {
            playbackSource2.removeListener(this);
        }

        // Passing the current part again changes nothing and fires no event.
        if (!Intrinsics.areEqual(part, playbackSource)) {
            part = playbackSource;
            long resetTime = 0;

            if (playbackSource != null) {
                playbackSource.addListener(this);
                onPartChanged(playbackSource);

                // A stopped clock moves to the part's duration, a running one back to 0.
                clock.seekTo(!clock.running ? playbackSource.getDuration() : resetTime);
            } else {
                // With no part, the range falls back to the clamped trim window and time restarts
                // at 0.
                partDuration = -1;
                clock.setRange(getTrimSettings().getClampedStartTime(), getTrimSettings().getClampedEndTime());
                clock.seekTo(resetTime);
            }

            dispatchEvent("VideoState.VIDEO_SELECTED", false);
        }
    }

    public final void setPresentationTime(long time) {
        // The event fires only on a real change, so repeated frames with one timestamp don't
        // notify twice.
        if (presentationTime != time) {
            presentationTime = time;
            dispatchEvent("VideoState.PRESENTATION_TIME", false);
        }
    }

    /**
     * Unlike setPresentationTime, this always seeks and dispatches, even for an unchanged value.
     */
    public final void setSeekTimeInNano(long time) {
        seekTimeInNano = time;
        clock.seekTo(time);
        dispatchEvent("VideoState.REQUEST_SEEK", false);
    }

    public final void startPlayback() {
        playing = true;
        updateClock();
        dispatchEvent("VideoState.VIDEO_START", false);
    }

    public final void startSeek(boolean pause, boolean accurate) {
        if (isPlaying()) {
            // With pause, playback stops and VIDEO_STOP fires; otherwise only the clock freezes
            // while playing stays true.
            if (pause) {
                stopPlayback(); // Pause to seek
            } else {
                clock.pauseAt(clock.getTime());
            }
        }

        seeking = true;
        seekAccurate = accurate;

        dispatchEvent("VideoState.SEEK_START", false);
    }

    public final void stopPlayback() {
        playing = false;
        updateClock();
        dispatchEvent("VideoState.VIDEO_STOP", false);
    }

    public final void updateClock() {
        PlaybackClock clock;

        if (isPlaying() && !seeking) {
            clock = this.clock;
            // Only a stopped clock is started; a running one keeps going untouched.
            if (!clock.running) {
                // The read lock keeps pausedTime and startOffset consistent while the resume point
                // is computed; e.g. paused at 5000 with offset 1000 resumes at 4000.
                ReentrantReadWriteLock.ReadLock lock = clock.lock.readLock();
                lock.lock();
                long playbackTime;
                try {
                    playbackTime = clock.pausedTime - clock.startOffset;
                } finally {
                    lock.unlock();
                }
                clock.startAt(playbackTime);
                clock.running = true; // play
            }
        } else {
            clock = this.clock;
            clock.pauseAt(clock.getTime());
        }
    }

    /**
     * Only videoState is read: the clock goes back to 0, running if playing and paused otherwise,
     * and no event is dispatched.
     */
    public static void resetClock$default(VideoState videoState, long time, boolean flag, int mask, Object handler) {
        PlaybackClock clock;

        if (videoState.isPlaying()) {
            clock = videoState.clock;
            clock.startAt(0L);
            clock.running = true; // play
        } else {
            clock = videoState.clock;
            clock.pauseAt(0L);
        }
    }

    public final void resetTimelineRange() {
        // The trim window is applied only when no positive part duration is known, e.g.
        // partDuration -1 after setPart(null).
        if (partDuration <= 0) {
            clock.setRange(getTrimSettings().getClampedStartTime(), getTrimSettings().getClampedEndTime());
        }
    }

    public final long getDurationInNano() {
        // The first duration found is cached; with no active source or no format info it stays -1
        // and the next call tries again.
        if (durationInNano == -1) {
            VideoSource videoSource = ((LoadState) loadState.getValue()).getActiveVideoSource();
            if (videoSource != null) {
                VideoSource.FormatInfo formatInfo = videoSource.fetchFormatInfo();
                if (formatInfo != null) {
                    durationInNano = formatInfo.getDurationInNano();
                }
            }
        }

        return durationInNano;
    }

    public final long getFramePresentationTimeInNano() {
        // Shifts the presentation time by the clamped trim start; e.g. start 2000000 and time 500
        // give 2000500.
        long time = presentationTime;
        return getTrimSettings().getClampedStartTime() + time;
    }

    // PlaybackListener callbacks
    @Override
    public final void onPartChanged(PlaybackSource playbackSource) {
        // Reads the part field rather than the argument and does nothing without one.
        if (part == null) {
            return;
        }

        long duration = part.getDuration();
        long trimStart = part.getTrimStart();

        partDuration = trimStart;
        clock.setRange(duration, trimStart);
    }
}

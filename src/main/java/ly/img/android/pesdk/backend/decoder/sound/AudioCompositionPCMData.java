/*
 * Produces the mixed PCM audio for a video composition: the audio of each composition part plus an
 * optional audio overlay track. The video composition, audio overlay and trim settings are looked
 * up lazily from the state handler. Each part gets its own PcmReader, kept in a map guarded by a
 * fair lock. The overlay reader lives in a ResettableLazy that is rebuilt whenever the overlay's
 * audio source changes. readData and getBufferFillRate iterate the parts while holding the
 * composition's part-list read lock, and release frees the mix buffer, the overlay reader and
 * every cached reader.
 */
package ly.img.android.pesdk.backend.decoder.sound;

import android.util.Log;

import kotlin.Lazy;
import kotlin.LazyKt;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.settings.StateHandler;
import app.settings.StateHandlerOwner;

import app.sticker.AudioOverlay;

import app.state.PlaybackSource;

import audio.AudioMixer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

import util.DensityUtils;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import ly.img.android.pesdk.backend.decoder.AudioSource;
import ly.img.android.pesdk.backend.model.state.AudioOverlaySettings;
import ly.img.android.pesdk.backend.model.state.TrimSettings;
import ly.img.android.pesdk.backend.model.state.VideoCompositionSettings;
import ly.img.android.pesdk.utils.PcmReader;
import app.transform.Releasable;
import ly.img.android.pesdk.utils.ResettableLazy;
import ly.img.android.pesdk.utils.SharedBufferCache;

public class AudioCompositionPCMData implements Releasable, StateHandlerOwner, PcmSource {

    private StateHandler stateHandler;

    /**
     * Each resolver reads the state from whatever stateHandler is set at first access; after that
     * the Lazy keeps that instance, so a later setStateHandler does not refresh these settings.
     */
    private final Lazy videoCompositionSettingsLazy = LazyKt.lazy(new VideoCompositionSettingsResolver(this));

    public final VideoCompositionSettings getVideoCompositionSettings() {
        return (VideoCompositionSettings) videoCompositionSettingsLazy.getValue();
    }

    private final Lazy audioOverlaySettingsLazy = LazyKt.lazy(new AudioOverlaySettingsResolver(this));

    public final AudioOverlaySettings getAudioOverlaySettings() {
        return (AudioOverlaySettings) audioOverlaySettingsLazy.getValue();
    }

    private final Lazy trimSettingsLazy = LazyKt.lazy(new TrimSettingsResolver(this));

    public final TrimSettings getTrimSettings() {
        return (TrimSettings) trimSettingsLazy.getValue();
    }

    /**
     * Readers keyed by PlaybackSource. getPcm and clearUnusedPcmCache touch this map only while
     * holding cachesLock, which is fair and so grants the lock in arrival order.
     */
    private final HashMap<Object, PcmReader> pcmCaches = new HashMap<>();
    private final ReentrantLock cachesLock = new ReentrantLock(true);

    /**
     * Returns the cached reader for a part, or creates one with the flag set to true on first
     * request and logs the source title. The check and the insert happen under one lock, so two
     * threads cannot build two readers for the same part.
     */
    private PcmReader getPcm(PlaybackSource playbackSource) {
        cachesLock.lock();
        try {
            PcmReader pcmReader = pcmCaches.get(playbackSource);
            if (pcmReader == null) {
                Log.i("audio", "create PCM fetch this " + playbackSource.getAudioSource().fetchMetadata().getTitle());
                pcmReader = new PcmReader(playbackSource.getAudioSource(), true);
                pcmCaches.put((Object) playbackSource, pcmReader);
            }
            return pcmReader;
        } finally {
            cachesLock.unlock();
        }
    }

    /**
     * Releases every cached reader and empties the map, whether or not a reader is still in use.
     * The next getPcm call for a part builds a fresh reader.
     */
    public final void clearUnusedPcmCache() {
        cachesLock.lock();
        try {
            for (Map.Entry<Object, PcmReader> it : pcmCaches.entrySet()) {
                it.getValue().release();
            }
            pcmCaches.clear();
        } finally {
            cachesLock.unlock();
        }
    }

    private final long firstIndex(PlaybackSource playbackSource, int sampleRate) {
        // Converts the part's position from nanoseconds to a sample index. For example, a position
        // of 2,000,000,000 ns at 44100 Hz gives 2 × 44100 = 88200 before toIndex.
        return DensityUtils.toIndex((playbackSource.getPosition()) * sampleRate * 1 / 1E09);
    }

    private final long lastIndex(PlaybackSource playbackSource, int sampleRate) {
        // End of the part's range: position plus trimEnd, scaled the same way as firstIndex.
        return DensityUtils.toIndex((playbackSource.getPosition() + playbackSource.getTrimEnd()) * sampleRate * 1 / 1E09);
    }

    private final long indexShiftOf(PlaybackSource playbackSource, int sampleRate) {
        // Shift applied to the output frame, derived from the part's duration in nanoseconds.
        return DensityUtils.toIndex((playbackSource.getDuration()) * sampleRate * 1 / 1E09);
    }

    /**
     * Overlay reader that is rebuilt when AudioOverlayChanged reports a different source. It is
     * null while no overlay is set.
     */
    private final ResettableLazy<PcmReader> audioOverlayPcm;


    /**
     * Returns the lowest fill rate among the parts still playing at the current time and the
     * overlay reader, starting from 1. The part list is read under its read lock, which is
     * released in the finally block.
     */
    public float getBufferFillRate(long currentFrame, long currentTimeNS, int channelCount) {
        VideoCompositionSettings compositionSettings = getVideoCompositionSettings();
        compositionSettings.acquirePartListReadLock();

        try {
            Iterable<PlaybackSource> iterable = compositionSettings.getVideosValue();

            float minFillRate = 1f;
            long currentIndex = DensityUtils.toIndex((1 * channelCount * currentTimeNS) / 1E09);
            for (PlaybackSource it : iterable) {
                long shiftIndex = currentIndex - indexShiftOf(it, channelCount);
                long firstIndex = firstIndex(it, channelCount);
                // Parts whose shifted index already lies past their end index are done and do not
                // lower the rate.
                if (shiftIndex >= lastIndex(it, channelCount)) {
                    continue;
                }
                PcmReader pcmReader = getPcm(it);
                float fillRate = pcmReader.getFillRate(currentFrame, Math.max(shiftIndex, firstIndex), channelCount);
                minFillRate = Math.min(minFillRate, fillRate);
            }

            AudioOverlaySettings audioOverlaySettings = getAudioOverlaySettings();
            // The overlay starts at its start time, so positions before it are clamped to index 0.
            long startIndex = DensityUtils.toIndex(1 * audioOverlaySettings.getStartTime() * channelCount / 1E09);

            PcmReader pcmReader = audioOverlayPcm.getValue();
            if (pcmReader != null) {
                float fillRate = pcmReader.getFillRate(currentFrame, Math.max(currentIndex - startIndex, 0L), channelCount);
                minFillRate = Math.min(minFillRate, fillRate);
            }

            return minFillRate;
        } finally {
            compositionSettings.releasePartListReadLock();
        }
    }

    /**
     * Reusable scratch buffer for decoding each source before it is mixed into the caller's
     * buffer.
     */
    private SharedBufferCache<short[]> mixBufferCache = new SharedBufferCache<>();

    /**
     * Fills buffer with interleaved samples for currentFrame and returns the next frame. The part
     * list stays read-locked for the whole mix.
     */
    @Override
    public long readData(short[] buffer, long currentFrame, int sampleRate, int channelCount) {
        AudioOverlaySettings audioOverlaySettings = getAudioOverlaySettings();
        float volumeMix = audioOverlaySettings.getVolume();
        long trimOffset = getTrimSettings().getClampedStartTime();

        VideoCompositionSettings compositionSettings = getVideoCompositionSettings();
        compositionSettings.acquirePartListReadLock();
        try {
            Iterable<PlaybackSource> composition = compositionSettings.getVideosValue();
            // Below full overlay volume, the composition parts are decoded and mixed. At volume 1
            // or above, only the overlay is read, straight into buffer.
            if (volumeMix < 1) {
                boolean isSameSize;
                SharedBufferCache.Entry<short[]> mixBufferEntry = mixBufferCache.entry;
                Object o = mixBufferCache.value;
                // The cached scratch buffer is reused only when its length equals the output
                // buffer's length.
                if (o != null && ((short[]) o).length == buffer.length) {
                    isSameSize = true;
                } else {
                    isSameSize = false;
                }

                mixBufferEntry.inUse = isSameSize;
                short[] mixBuffer = (short[]) mixBufferEntry.cache.value;
                // A size mismatch or an empty cache hands the old array to the cache's onRelease
                // callback and allocates a new array of the output length.
                if (!isSameSize || mixBuffer == null) {
                    if (mixBuffer != null) {
                        ((Function1) mixBufferEntry.cache.onRelease).invoke(mixBuffer);
                    }
                    mixBuffer = new short[buffer.length];
                    mixBufferEntry.cache.value = mixBuffer;
                }

                for (PlaybackSource it : composition) {
                    long firstIndex = firstIndex(it, sampleRate);
                    long lastIndex = lastIndex(it, sampleRate);

                    // Maps the output frame into the part's own frames. For example, with
                    // currentFrame 100000, a shift of 88200 and firstIndex 44100, sourceFrame is
                    // 55900. Parts outside [firstIndex, lastIndex] add nothing.
                    long sourceFrame = currentFrame - indexShiftOf(it, sampleRate) + firstIndex;

                    if (sourceFrame < firstIndex || sourceFrame > lastIndex) {
                        continue;
                    }

                    PcmReader pcm = getPcm(it);
                    pcm.readData(mixBuffer, sourceFrame, sampleRate, channelCount);
                    // Each part is decoded into the scratch buffer and then mixed into buffer with
                    // a mix factor of 0f.
                    AudioMixer.Companion.mixInto(buffer, mixBuffer, 0f);
                }

                if (volumeMix >= -1f) {

                    PcmReader overlayPcm = audioOverlayPcm.getValue();
                    if (overlayPcm != null) {
                        // The overlay frame is offset by its start time minus the trim start. With
                        // a 1 s start, a 0.5 s trim and 44100 Hz, the offset is 22050 frames.
                        long sourceFrame = currentFrame + DensityUtils.toIndex((1 * (audioOverlaySettings.getStartTime() - trimOffset) * sampleRate) / 1E09);

                        overlayPcm.readData(mixBuffer, sourceFrame, sampleRate, channelCount);
                        AudioMixer.Companion.mixInto(buffer, mixBuffer, volumeMix);
                    }
                }
            } else {
                // Full-volume path: the overlay overwrites buffer directly, so no scratch buffer
                // is used.
                PcmReader overlayPcm = audioOverlayPcm.getValue();
                if (overlayPcm != null) {
                    long sourceFrame = currentFrame + DensityUtils.toIndex((1 * (audioOverlaySettings.getStartTime() - trimOffset) * sampleRate) / 1E09);
                    overlayPcm.readData(buffer, sourceFrame, sampleRate, channelCount);
                }
            }
            // Advances by the frames in the buffer. For example, 2048 shorts in stereo move the
            // position 1024 frames.
            return currentFrame + buffer.length / channelCount;
        } finally {
            compositionSettings.releasePartListReadLock();
        }
    }

    public final AudioOverlay getAudioOverlay() {
        return getAudioOverlaySettings().getAudioOverlay();
    }

    /**
     * Wires the overlay reader to its change check, its release callback and a factory that passes
     * autoPreBuffer to each new reader.
     */
    public AudioCompositionPCMData(StateHandler stateHandler, boolean autoPreBuffer) {
        this.stateHandler = stateHandler;
        audioOverlayPcm = new ResettableLazy<>(
                new AudioOverlayChanged(),
                AudioOverlayPcmRelease.INSTANCE,
                new AudioOverlayPcmFactory(autoPreBuffer)
        );
    }

    // Default-argument constructor: bit 2 of the mask means autoPreBuffer was omitted and defaults to false.
    public AudioCompositionPCMData(StateHandler stateHandler, boolean autoPreBuffer, int defaultsMask, DefaultConstructorMarker marker) {
        this(stateHandler, (defaultsMask & 2) != 0 ? false : autoPreBuffer);
    }

    /**
     * Closing is the same as release.
     */
    @Override
    public void close() {
        release();
    }

    /**
     * Frees the scratch buffer, drops the overlay reader through its release callback, and
     * releases and clears all per-part readers.
     */
    @Override
    public void release() {
        mixBufferCache.release();
        audioOverlayPcm.reset();
        for (Map.Entry<Object, PcmReader> it : pcmCaches.entrySet()) {
            it.getValue().release();
        }
        pcmCaches.clear();
    }

    @Override
    public StateHandler getStateHandler() {
        return stateHandler;
    }

    /**
     * Hands this owner to the helper, which attaches the given state handler.
     */
    public void bindStateHandler(StateHandler stateHandler) {
        StateHandlerOwner.StateHandlerHelper.attachStateHandler(this, stateHandler);
    }

    @Override
    public void setStateHandler(StateHandler stateHandler) {
        this.stateHandler = stateHandler;
    }

    /**
     * Staleness check for the overlay ResettableLazy. It returns true when the held reader's
     * source differs from the current overlay's source; it returns false when both are null.
     */
    private final class AudioOverlayChanged extends Lambda<Boolean> implements Function1<PcmReader, Boolean> {

        AudioOverlayChanged() {
            super(1);
        }

        @Override
        public final Boolean invoke(PcmReader pcmReader) {
            AudioSource audioSource = pcmReader == null ? null : pcmReader.audioSource;

            AudioOverlay audioOverlay = getAudioOverlay();
            if (Intrinsics.areEqual(audioSource, audioOverlay == null ? null : audioOverlay.audioSource)) {
                return false;
            }
            return true;
        }
    }

    /**
     * Builds the overlay reader from the current overlay's source, or returns null when there is
     * no overlay or no source.
     */
    private final class AudioOverlayPcmFactory extends Lambda<PcmReader> implements Function0<PcmReader> {

        private final boolean autoPreBuffer;

        AudioOverlayPcmFactory(boolean autoPreBuffer) {
            super(0);
            this.autoPreBuffer = autoPreBuffer;
        }

        @Override
        public final PcmReader invoke() {
            AudioOverlay audioOverlay = getAudioOverlay();
            AudioSource audioSource = audioOverlay == null ? null : audioOverlay.audioSource;
            PcmReader pcmReader = null;

            if (audioSource!= null) {
                pcmReader = new PcmReader(audioSource, autoPreBuffer);
            }
            return pcmReader;
        }
    }
}

/*
 * Fills the slider view's waveform buffer o on a worker thread from the view's PCM reader w,
 * holding the view's lock q for the whole run. It first has the main thread lay the view out and
 * report its width through SliderLayoutRequester. It then sizes the buffer from the audio duration
 * and reads the PCM data in chunks, storing absolute sample values and tracking the running peak
 * in u. Redraws are posted while reading and once at the end, after which the reader is released.
 * If the preconditions fail or no width arrives, o becomes a one-element array.
 */
package app.editor4;

import android.os.SystemClock;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;

import ly.img.android.pesdk.backend.decoder.AudioSource;
import ly.img.android.pesdk.ui.widgets.AudioPlayWindowSliderView;
import ly.img.android.pesdk.utils.ThreadUtils;
import ly.img.android.pesdk.utils.PcmReader;

import app.editor2.GestureUtils;

public final class AudioWaveformLoader extends ThreadUtils.WorkerTask {
    public final AudioPlayWindowSliderView sliderView;

    public AudioWaveformLoader(String name, AudioPlayWindowSliderView sliderView) {
        super(name);
        this.sliderView = sliderView;
    }

    @Override
    public final void run() {
        // Held until the finally block, so every return path below unlocks it.
        Lock lock = this.sliderView.q;
        lock.lock();
        try {
            AudioPlayWindowSliderView view = this.sliderView;
            PcmReader pcmReader = view.w;
            if (pcmReader != null && view.getAudioSource() != null
                    && AudioPlayWindowSliderView.d(this.sliderView).getDurationInNano() >= AudioPlayWindowSliderView.c(this.sliderView).getMinimalVideoLength()) {
                // Wait for the view to be laid out, retrying a limited number of times
                int attempts = 10;
                int width;
                while (true) {
                    // Blocks until the main thread runs the requester. The loop makes up to 11
                    // calls, with attempts going from 10 down to 0, and stops early once the width
                    // is positive or g_2 is false.
                    width = ((Number) ThreadUtils.runOnMainThreadAndWait(new SliderLayoutRequester(this.sliderView))).intValue();
                    if (!this.sliderView.g_2 || width > 0) {
                        break;
                    }
                    int nextAttempts = attempts - 1;
                    if (attempts <= 0) {
                        break;
                    }
                    attempts = nextAttempts;
                }
                if (width > 0) {
                    AudioSource audioSource = this.sliderView.getAudioSource();
                    if (audioSource == null) {
                        return;
                    }
                    AudioSource.FormatInfo formatInfo = audioSource.fetchFormatInfo();
                    Long duration = null;
                    if (formatInfo != null) {
                        Long durationInNanoseconds = formatInfo.getDurationInNanoseconds();
                        // A missing format, or a duration of 1 ns or less, ends the run without
                        // touching o.
                        if (durationInNanoseconds.longValue() > 1L) {
                            duration = durationInNanoseconds;
                        }
                    }
                    if (duration == null) {
                        return;
                    }
                    long longValue = duration;
                    int seconds = (int) GestureUtils.convertTimeUnits(longValue - 0L, TimeUnit.NANOSECONDS, TimeUnit.SECONDS);
                    float waveformSampleSize = 1000000000 / AudioPlayWindowSliderView.b(this.sliderView);
                    // At least 10 samples per second. For example, a ratio of 3.2 rounds to 3 and
                    // is raised to 10, which gives a 30 s clip a 300-slot buffer and a chunk of
                    // max(10/10, 2) = 2 samples.
                    int samplesPerSecond = Math.max(kotlin.math.MathKt.roundToInt(waveformSampleSize / (7.0F * this.sliderView.h)), 10);
                    int bufferSize = Math.max(seconds * samplesPerSecond, 0);
                    short[] buffer = new short[bufferSize];
                    int preReadBufferSize = Math.max(samplesPerSecond / 10, 2);
                    short[] chunk = new short[preReadBufferSize];
                    AudioPlayWindowSliderView targetView = this.sliderView;
                    // v is samples per nanosecond. u starts at 500 and only grows as louder
                    // samples arrive.
                    targetView.v = (double) samplesPerSecond / 1000000000;
                    targetView.o = buffer;
                    long uptimeMillis = SystemClock.uptimeMillis();
                    long updateInterval = 100;
                    this.sliderView.u = 500;
                    long waveformUpdateTimeout = uptimeMillis + updateInterval;
                    long totalSamples = kotlin.math.MathKt.roundToLong(longValue * samplesPerSecond / 1E09);
                    long readHead = 0L;
                    int writePos = 0;
                    while (readHead < totalSamples) {
                        // readData returns the next read head, and the loop ends once that head
                        // reaches totalSamples.
                        readHead = pcmReader.readData(chunk, readHead, samplesPerSecond, 1);
                        int lastIndex = bufferSize - 1;
                        // Copying stops once writePos reaches the last index, but the reader keeps
                        // being drained until totalSamples. Each stored value is at least 1.
                        if (writePos < lastIndex) {
                            for (int index = 0; index < preReadBufferSize; index++) {
                                int value = Math.abs(chunk[index]);
                                if (writePos <= lastIndex) {
                                    buffer[writePos] = (short) Math.max(value, 1);
                                    AudioPlayWindowSliderView peakView = this.sliderView;
                                    peakView.u = Math.max(value, peakView.u);
                                    writePos++;
                                }
                            }
                        }
                        if (waveformUpdateTimeout >= SystemClock.uptimeMillis()) {
                            // While the 100 ms deadline has not passed, the run is abandoned
                            // without releasing the reader if w now holds another reader or g_2 is
                            // false. Otherwise a redraw is posted and the deadline is moved
                            // forward.
                            if (!kotlin.jvm.internal.Intrinsics.areEqual(pcmReader, this.sliderView.w)) {
                                return;
                            }
                            AudioPlayWindowSliderView currentView = this.sliderView;
                            if (!currentView.g_2) {
                                return;
                            }
                            currentView.postInvalidate();
                            waveformUpdateTimeout = SystemClock.uptimeMillis() + updateInterval;
                        }
                    }
                    this.sliderView.postInvalidate();
                    pcmReader.release();
                    return;
                }
                // The width never became positive, so o gets one slot and no redraw is requested.
                this.sliderView.o = new short[1];
                return;
            }
            // A missing reader or source, or a d duration below c's minimal video length, resets o
            // to one slot and redraws at once.
            AudioPlayWindowSliderView emptyView = this.sliderView;
            emptyView.o = new short[1];
            emptyView.invalidate();
        } finally {
            lock.unlock();
        }
    }
}

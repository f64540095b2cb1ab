package ly.img.android.pesdk.ui.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import app.editor4.AudioSliderBitmapLoader;
import app.editor4.AudioWaveformLoader;
import app.settings.StateHandler;
import app.sticker.AudioOverlay;
import ly.img.android.pesdk.backend.decoder.AudioSource;
import ly.img.android.pesdk.backend.model.state.AudioOverlaySettings;
import ly.img.android.pesdk.backend.model.state.TrimSettings;
import ly.img.android.pesdk.backend.model.state.VideoState;
import ly.img.android.pesdk.utils.ThreadUtils;
import ly.img.android.pesdk.utils.PcmReader;
import ui.editor.StateView;

/**
 * Shows the waveform of the audio overlay over its whole length, with the play window: the part of
 * the audio that plays under the trimmed video. Dragging moves the window, which sets the start
 * time of the audio overlay. The waveform is read by AudioWaveformLoader on a worker thread.
 */
public class AudioPlayWindowSliderView extends StateView {
    /** Handle bitmaps at the window's left and right edge, loaded by AudioSliderBitmapLoader. */
    public Bitmap j;
    public Bitmap k;
    /** Held by the waveform loader while it fills {@link #o}. */
    public final Lock q = new ReentrantLock();
    /** The reader of the audio overlay's PCM data, null without an overlay. */
    public PcmReader w;
    /** True while the view is attached; the waveform loader stops when it turns false. */
    public boolean g_2;
    /** The display density; one waveform bar takes 7 dp. */
    public float h;
    /** The highest sample value in {@link #o}, at least 500. */
    public int u = 500;
    /** Waveform samples per nanosecond of audio. */
    public double v;
    /** The waveform: one absolute peak per bar. */
    public short[] o = new short[1];

    private final Paint waveformPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outsidePaint = new Paint();
    private final Paint positionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float touchDownX;
    private long startTimeOnTouchDown;

    public AudioPlayWindowSliderView(Context context) {
        this(context, null);
    }

    public AudioPlayWindowSliderView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0, 0);
        h = uiDensity;
        waveformPaint.setColor(0xFFFFFFFF);
        outsidePaint.setColor(0x99000000);
        positionPaint.setColor(0xFFFFFFFF);
        positionPaint.setStrokeWidth(2 * uiDensity);
    }

    private AudioOverlaySettings getAudioOverlaySettings() {
        return getStateHandler().getStateModel(AudioOverlaySettings.class);
    }

    /** The audio source of the selected audio overlay, or null when none is selected. */
    public AudioSource getAudioSource() {
        AudioOverlay audioOverlay = getAudioOverlaySettings().getAudioOverlay();
        return audioOverlay != null ? audioOverlay.audioSource : null;
    }

    private long getAudioDuration() {
        AudioSource audioSource = getAudioSource();
        AudioSource.FormatInfo formatInfo = audioSource != null ? audioSource.fetchFormatInfo() : null;
        return formatInfo != null ? formatInfo.getDurationInNanoseconds() : 0L;
    }

    /** Nanoseconds of audio per pixel: the whole audio spans the view's width. */
    public static float b(AudioPlayWindowSliderView view) {
        return (float) view.getAudioDuration() / Math.max(view.getWidth(), 1);
    }

    public static TrimSettings c(AudioPlayWindowSliderView view) {
        return view.getStateHandler().getStateModel(TrimSettings.class);
    }

    public static VideoState d(AudioPlayWindowSliderView view) {
        return view.getStateHandler().getStateModel(VideoState.class);
    }

    /**
     * Takes the selected audio overlay: the old reader is released, a new one is made for the
     * overlay's audio, and its waveform is read on a worker thread.
     */
    public void f() {
        PcmReader oldReader = w;
        AudioSource audioSource = getAudioSource();
        w = audioSource != null ? new PcmReader(audioSource, false) : null;
        if (oldReader != null) {
            oldReader.release();
        }
        o = new short[1];
        u = 500;
        if (g_2) {
            ThreadUtils.getWorker().addTask(new AudioWaveformLoader("AudioWaveform" + System.identityHashCode(this), this));
        }
        postInvalidate();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        g_2 = true;
        f();
    }

    @Override
    public void onStateHandlerDetached(StateHandler stateHandler) {
        g_2 = false;
        PcmReader reader = w;
        w = null;
        if (reader != null) {
            reader.release();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (j == null || k == null) {
            new AudioSliderBitmapLoader(this).invoke();
        }
        float nanoPerPixel = b(this);
        float height = getHeight();
        float centerY = height / 2f;
        short[] waveform = o;
        double samplesPerNano = v;
        float barWidth = 7 * h;
        if (samplesPerNano > 0 && nanoPerPixel > 0) {
            float maxBarHeight = height * 0.8f;
            for (int index = 0; index < waveform.length; index++) {
                float x = (float) (index / samplesPerNano / nanoPerPixel);
                float barHeight = Math.max(maxBarHeight * waveform[index] / u, h);
                canvas.drawRect(x + h, centerY - barHeight / 2f, x + barWidth - h, centerY + barHeight / 2f, waveformPaint);
            }
        }
        if (nanoPerPixel <= 0) {
            return;
        }
        AudioOverlaySettings settings = getAudioOverlaySettings();
        TrimSettings trimSettings = c(this);
        long startTime = settings.getStartTime();
        float windowLeft = startTime / nanoPerPixel;
        float windowRight = (startTime + trimSettings.getTrimmedDuration()) / nanoPerPixel;
        canvas.drawRect(0, 0, windowLeft, height, outsidePaint);
        canvas.drawRect(windowRight, 0, getWidth(), height, outsidePaint);
        if (j != null) {
            canvas.drawBitmap(j, windowLeft - j.getWidth(), centerY - j.getHeight() / 2f, null);
        }
        if (k != null) {
            canvas.drawBitmap(k, windowRight, centerY - k.getHeight() / 2f, null);
        }
        // The play position: the video's time within the trim, moved by the window's start.
        long playTime = startTime + d(this).getTime() - trimSettings.getClampedStartTime();
        float playX = playTime / nanoPerPixel;
        canvas.drawLine(playX, 0, playX, height, positionPaint);
    }

    /** Dragging moves the play window; it stays inside the audio. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        AudioOverlaySettings settings = getAudioOverlaySettings();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                startTimeOnTouchDown = settings.getStartTime();
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP: {
                long maxStart = Math.max(getAudioDuration() - c(this).getTrimmedDuration(), 0L);
                long startTime = startTimeOnTouchDown + (long) ((event.getX() - touchDownX) * b(this));
                settings.setStartTime(Math.min(Math.max(startTime, 0L), maxStart));
                postInvalidate();
                return true;
            }
            default:
                return super.onTouchEvent(event);
        }
    }
}

package app.gltexture;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.LockSupport;
import java.util.concurrent.locks.ReentrantLock;

import kotlin.jvm.internal.DefaultConstructorMarker;
import ly.img.android.pesdk.backend.decoder.VideoSource;
import ly.img.android.pesdk.backend.decoder.video.VideoDecoder;

/**
 * An external texture that shows the frames of a video: a VideoDecoder renders into its surface.
 * A seek (setTimestamp, or seekToFrame which waits for it) is done on the texture's own seek
 * thread by SeekMessageHandler, which fills in the fields below and signals renderRequest.
 */
public class FrameOwner extends ExternalTexture {
    public static final long SEEK_WAIT_MS = 5000;

    public VideoSource videoSource;
    public volatile VideoDecoder videoDecoder;
    public volatile boolean isActive = true;
    /**
     * True once a frame of the current source was decoded into the texture.
     */
    public volatile boolean loaded = false;

    public final ReentrantLock seekLock = new ReentrantLock();
    /**
     * The time asked for in nanoseconds; -1 and above asks for a seek.
     */
    public volatile long requestedTimeNs = -2;
    public volatile int sourceHash = 0;
    public volatile boolean seekSucceeded = false;
    public volatile boolean seekFinished = true;
    public final AtomicBoolean updatePending = new AtomicBoolean(false);
    /**
     * The time of the last seek that succeeded; -2 when none is remembered.
     */
    public volatile long lastSeekTimeNs = -2;
    public volatile long renderedTimeNs = -1;
    public volatile long syncedTimeNs = -1;
    public final Signal renderRequest = new Signal();
    /**
     * Seek requests are numbered; seeksDone is the number of the last one the seek thread answered.
     */
    public final AtomicInteger seekRequests = new AtomicInteger();
    public volatile int seeksDone;

    public HandlerThread seekThread;
    public Handler seekHandler;

    public FrameOwner() {
        this(0, 0);
    }

    public FrameOwner(int width, int height) {
        super(width, height);
    }

    /**
     * Kotlin's default-argument form: a set bit of mask leaves that size at 0.
     */
    public FrameOwner(int width, int height, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? 0 : width, (mask & 2) != 0 ? 0 : height);
    }

    /**
     * The GL texture name, -1 while there is none.
     */
    public final int getTextureId() {
        return textureHandle != 0 ? textureHandle : -1;
    }

    /**
     * The surface texture the decoder draws into, null before the texture is made.
     */
    public final SurfaceTexture getTarget() {
        return surfaceTexture;
    }

    public final int getRotation() {
        VideoDecoder decoder = videoDecoder;
        return decoder != null ? decoder.getCurrentFormat().getRotation() : 0;
    }

    /**
     * The time of the frame in the texture, in nanoseconds.
     */
    public final long getPresentationTime() {
        return syncedTimeNs;
    }

    @Override
    public void attachTexture(int id) {
        super.attachTexture(id);
        surfaceTexture.setOnFrameAvailableListener(new FrameListener(this));
    }

    /**
     * Shows the video from now on; the old decoder is released. On a GL thread the texture, and
     * with it the surface the decoder draws into, is made here if it isn't yet.
     */
    public final synchronized void setVideoSource(VideoSource source) {
        if (source == null ? videoSource == null : source.equals(videoSource)) {
            return;
        }
        if (EGL14.eglGetCurrentContext() != EGL14.EGL_NO_CONTEXT) {
            getTextureHandle();
        }
        seekLock.lock();
        try {
            VideoDecoder old = videoDecoder;
            videoDecoder = null;
            if (old != null) {
                old.release();
            }
            videoSource = source;
            loaded = false;
            lastSeekTimeNs = -2;
            if (source != null) {
                VideoDecoder decoder = new VideoDecoder(source);
                VideoSource.FormatInfo format = decoder.getCurrentFormat();
                setBufferSize(format.getWidth(), format.getHeight());
                videoDecoder = decoder;
            }
        } finally {
            seekLock.unlock();
        }
    }

    /**
     * Asks for the frame at timeNs; the seek thread decodes it. Nothing is asked again for the
     * frame already shown.
     */
    public final void setTimestamp(long timeNs) {
        if (seekFinished && seekSucceeded && lastSeekTimeNs == timeNs) {
            return;
        }
        requestedTimeNs = timeNs;
        seekFinished = false;
        renderRequest.reset();
        getSeekHandler().obtainMessage(0, seekRequests.incrementAndGet(), 0).sendToTarget();
    }

    /**
     * Asks for the frame at timeNs and waits until the seek thread answered this request; false
     * when SEEK_WAIT_MS passed or the texture was released first. A seek for another time that is
     * still running answers before it, so the wait is for this request's number.
     */
    public final boolean seekToFrame(long timeNs) {
        setTimestamp(timeNs);
        int request = seekRequests.get();
        long deadline = System.nanoTime() + TimeUnit.MILLISECONDS.toNanos(SEEK_WAIT_MS);
        while (seeksDone < request) {
            if (!isActive || System.nanoTime() > deadline) {
                return false;
            }
            LockSupport.parkNanos(1_000_000);
        }
        return true;
    }

    /**
     * True when the texture holds the frame that the seek to timeNs gave; a frame it doesn't hold
     * yet is decoded now through seekToFrame (the export renders frame by frame).
     */
    public final boolean isFrameCached(long timeNs) {
        if (loaded && seekFinished && seekSucceeded && lastSeekTimeNs == timeNs) {
            return true;
        }
        return seekToFrame(timeNs) && seekSucceeded && lastSeekTimeNs == timeNs;
    }

    public final synchronized Handler getSeekHandler() {
        if (seekHandler == null) {
            seekThread = new HandlerThread("FrameOwner seek");
            seekThread.start();
            final SeekMessageHandler handler = new SeekMessageHandler(this);
            seekHandler = new Handler(seekThread.getLooper(), msg -> {
                boolean handled = handler.invoke(msg);
                seeksDone = msg.arg1;
                if (seekSucceeded) {
                    loaded = true;
                }
                return handled;
            });
        }
        return seekHandler;
    }

    /**
     * Ends the seek thread and releases the decoder; the texture itself goes with the GL context.
     */
    public final synchronized void release() {
        isActive = false;
        if (seekThread != null) {
            seekThread.quitSafely();
            seekThread = null;
            seekHandler = null;
        }
        VideoDecoder decoder = videoDecoder;
        videoDecoder = null;
        if (decoder != null) {
            decoder.release();
        }
        renderRequest.signal(false);
    }

    /**
     * A flag the seek thread sets when it has answered, and setTimestamp resets.
     */
    public static final class Signal {
        public final ReentrantLock lock = new ReentrantLock();
        public final Condition condition = lock.newCondition();
        public boolean signaled = false;
        public boolean value = false;

        public void signal(boolean value) {
            lock.lock();
            try {
                this.value = value;
                signaled = true;
                condition.signalAll();
            } finally {
                lock.unlock();
            }
        }

        public void reset() {
            lock.lock();
            try {
                signaled = false;
            } finally {
                lock.unlock();
            }
        }
    }
}

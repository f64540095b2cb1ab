/*
 * Stand-in for what a device's video encoder does with its input surface (Robolectric's
 * MediaCodec shadow has no input surface: createInputSurface answers null, and
 * signalEndOfInputStream does nothing): a Robolectric shadow, on top of Robolectric's, whose
 * createInputSurface gives a Surface; each frame that EGL swaps onto that surface (EglStandIn)
 * becomes one input buffer of the codec at the frame's presentation time, and
 * signalEndOfInputStream an empty end-of-stream buffer, so the codec's CodecConfig turns them into
 * output as for queued buffers. Registered in robolectric.properties.
 */
package host.media;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.view.Surface;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaCodec;

@Implements(MediaCodec.class)
public class MediaCodecStandIn extends ShadowMediaCodec {
    /** Input surfaces to the codec that reads them. */
    private static final Map<Surface, MediaCodec> inputs = new ConcurrentHashMap<>();

    @RealObject
    private MediaCodec codec;

    @Implementation
    protected Surface createInputSurface() {
        Surface surface = new Surface(new SurfaceTexture(0));
        inputs.put(surface, codec);
        return surface;
    }

    @Implementation
    protected void signalEndOfInputStream() {
        queue(codec, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
    }

    /** A frame was swapped onto window at timeNs: the codec reading it gets a one-byte buffer. */
    public static void frameDrawn(Object window, long timeNs) {
        MediaCodec codec = window == null ? null : inputs.get(window);
        if (codec != null) {
            queue(codec, timeNs / 1000, 0);
        }
    }

    private static void queue(MediaCodec codec, long timeUs, int flags) {
        int index = codec.dequeueInputBuffer(1_000_000);
        if (index >= 0) {
            codec.getInputBuffer(index).put((byte) 0);
            codec.queueInputBuffer(index, 0, flags == 0 ? 1 : 0, timeUs, flags);
        }
    }
}

/*
 * Wraps a GifInfoHandle for GL use. The constructor creates the handle from a GifSource, sets
 * sample size and opacity, and then initializes the texture image descriptor. The other methods
 * delegate to the handle, and seekToFrame maps to seekToFrameGL.
 */
package pl.droidsonroids.gif;

import java.io.IOException;

public final class GifTexture {
    public final GifInfoHandle handle;

    public final int getNumberOfFrames() {
        return this.handle.getNumberOfFrames();
    }

    public final int getDuration() {
        return this.handle.getDuration();
    }

    public final int getCurrentFrameIndex() {
        return this.handle.getCurrentFrameIndex();
    }

    public final int getFrameDuration(int index) {
        return this.handle.getFrameDuration(index);
    }

    public final int getWidth() {
        return this.handle.getWidth();
    }

    public final void startDecoderThread() {
        this.handle.startDecoderThread();
    }

    public final void seekToFrame(int index) {
        this.handle.seekToFrameGL(index);
    }

    public final void setLoopCount(int loopCount) {
        this.handle.setLoopCount(loopCount);
    }

    /**
     * Recycles the handle as a fallback when the object is collected. The finally block calls
     * super.finalize even if recycle throws.
     */
    @Override
    public final void finalize() throws Throwable {
        try {
            recycle();
        } finally {
            super.finalize();
        }
    }

    /**
     * The null check covers a handle that was never assigned. Calling recycle again passes
     * straight to the handle's recycle.
     */
    public final void recycle() {
        GifInfoHandle gifInfoHandle = this.handle;
        if (gifInfoHandle != null) {
            gifInfoHandle.recycle();
        }
    }

    /**
     * Options are applied before initTexImageDescriptor runs. An IOException from createHandle
     * propagates, and no texture object is produced.
     */
    public GifTexture(GifSource gifSource, GifOptions options) throws IOException {
        this.handle = gifSource.createHandle();
        this.handle.setOptions(options.inSampleSize, options.inIsOpaque);
        this.handle.initTexImageDescriptor();
    }
}

package saver;

import android.graphics.Matrix;

import app.gltexture.BitmapData;
import app.gltexture.ImageData;
import app.settings.StateHandler;
import app.transform.MultiRect;
import ly.img.android.pesdk.backend.operator.rox.RoxLoadOperation;
import ly.img.android.pesdk.backend.operator.rox.RoxSaveOperation;
import render.request.ImageRequest;

/**
 * Writes the result of the export chain to the output, in chunks: RoxSaveOperation calls
 * startExport once, then processChunk on each render of the export chain until it answers DONE,
 * then finishingExport. A chunk bench (a run of chunks without the preview) is framed by
 * startChunkBench and interruptChunkBench.
 */
public abstract class RoxSaver {
    public final RoxSaveOperation saveOperation;
    public final StateHandler stateHandler;

    public enum ChunkStatus {
        /**
         * Nothing to write yet (the source is still loading); asked again.
         */
        INIT_PHASE,
        PROCESSING,
        DONE
    }

    public RoxSaver(RoxSaveOperation saveOperation) {
        this.saveOperation = saveOperation;
        this.stateHandler = saveOperation.getStateHandler();
    }

    public final StateHandler getStateHandler() {
        return stateHandler;
    }

    /**
     * A new GL context was made for the export; GL objects of an earlier one are gone.
     */
    public void onGlContextCreated() {
        saveOperation.needSetup = true;
    }

    public abstract void startExport();

    /**
     * Writes the next part of the output, taking about budget milliseconds.
     */
    public abstract ChunkStatus processChunk(int budget);

    public abstract void finishingExport();

    /**
     * A run of chunks starts; a saver that writes in one chunk (the photo) has nothing to start.
     */
    public void startChunkBench() {
    }

    /**
     * A run of chunks stops before DONE (the preview takes the GL thread again).
     */
    public void interruptChunkBench() {
    }

    /**
     * The export chain's result for the region of the image, at full size; null while a step
     * still lacks parts (the source is loading).
     */
    public final ImageData requestTile(MultiRect region) {
        return requestTile(region, null);
    }

    /**
     * The same for a region of the image as transformation (none when null) turns it.
     */
    public final ImageData requestTile(MultiRect region, Matrix transformation) {
        ImageRequest request = ImageRequest.imageRequestPool.obtain();
        request.setPreviewMode(false);
        request.setRegion(region);
        if (transformation != null) {
            request.getTransformation().set(transformation);
        }
        saveOperation.isIncomplete = false;
        try {
            ImageData tile = saveOperation.requestSourceAsTexture(request);
            return saveOperation.isIncomplete ? null : tile;
        } finally {
            request.recycle();
        }
    }

    /**
     * Shows the last written texture in the preview's texture while the export runs.
     */
    public final void updatePreviewTexture(ImageData texture) {
        BitmapData previewTexture = RoxLoadOperation.Companion.getPreviewTexture();
        if (previewTexture != null) {
            previewTexture.copyPixelsFrom(texture);
        }
    }
}

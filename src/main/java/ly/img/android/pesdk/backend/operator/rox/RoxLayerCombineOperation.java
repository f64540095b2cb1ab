/*
 * Renders the previous step's result as a texture and copies it into a lazily created frame buffer
 * of the same size. While that buffer records, each layer of LayerListSettings paints on top. A
 * GlDrawLayer draws itself and reports whether it finished; a GlLayer first needs a one-time
 * glSetup and then draws with the source. The layer list is read-locked for the whole loop, and
 * recording stops in a finally block, so a throwing layer still ends the recording.
 */
package ly.img.android.pesdk.backend.operator.rox;

import app.gltexture.BitmapData;
import app.gltexture.ImageData;
import app.operation.Operation;
import glprogram.TextureCopyProgram;
import layer.GlDrawLayer;
import layer.GlLayer;
import layer.InteractiveLayer;
import ly.img.android.pesdk.backend.model.state.AbsLayerSettings;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import render.request.ImageRequest;
import render.request.LayerRequest;

/**
 * Draws the layers of the layer list (stickers, texts, brush, overlay, frame ...) over the
 * source, bottom to top, into its own frame buffer.
 */
public class RoxLayerCombineOperation extends Operation {
    public final Operation.LazyProperty<BitmapData> frameBufferLazy = new Operation.LazyProperty<>(() -> new BitmapData(0, 0));
    public final Operation.LazyProperty<TextureCopyProgram> copyProgramLazy = new Operation.LazyProperty<>(() -> new TextureCopyProgram());

    @Override
    public ImageData doOperation(LayerRequest requested) {
        // The pooled request goes back to the pool as soon as the source texture is obtained,
        // because nothing after that uses it.
        ImageRequest sourceRequest = ImageRequest.imageRequestPool.obtain(requested);
        ImageData source = requestSourceAsTexture(sourceRequest);
        sourceRequest.recycle();
        LayerListSettings layerList = getStateHandler().getStateModel(LayerListSettings.class);
        BitmapData frameBuffer = frameBufferLazy.getValue(null);
        frameBuffer.setSizeFrom(source);
        frameBuffer.startRecord(true, 0);
        try {
            TextureCopyProgram copyProgram = copyProgramLazy.getValue(null);
            copyProgram.setExternalTexture(source.isExternalTexture());
            copyProgram.setTexture(source);
            copyProgram.draw();
            // The read lock keeps the list from changing while it is walked, and the inner finally
            // releases it even if a layer throws.
            layerList.lockRead();
            try {
                for (AbsLayerSettings settings : layerList.layers) {
                    InteractiveLayer layer = settings.getInteractiveLayer();
                    if (layer instanceof GlDrawLayer) {
                        if (!((GlDrawLayer) layer).glDrawLayer(requested)) {
                            // A layer that could not finish its drawing marks this result
                            // incomplete instead of failing the render.
                            flagAsIncomplete();
                        }
                    } else if (layer instanceof GlLayer) {
                        GlLayer glLayer = (GlLayer) layer;
                        if (glLayer.needSetup) {
                            // needSetup stays true when glSetup fails, so setup is tried again on
                            // the next render.
                            glLayer.needSetup = !glLayer.glSetup();
                        }
                        // The layer is skipped for this frame until setup has succeeded and its GL
                        // side reports ready.
                        if (!glLayer.needSetup && glLayer.isGlReady()) {
                            glLayer.drawLayer(requested, source);
                        }
                    }
                }
            } finally {
                layerList.unlockRead();
            }
        } finally {
            frameBuffer.stopRecord();
        }
        return frameBuffer;
    }

    /**
     * One frame buffer of the source's size.
     */
    @Override
    public float getEstimatedMemoryConsumptionFactor() {
        return 1f;
    }
}

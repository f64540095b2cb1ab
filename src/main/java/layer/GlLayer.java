/*
 * Abstract GL layer whose setup flags are public, so a ReboundDetector can reset them. Its default
 * glSetup builds a shape from the default vertices and a texture copy program.
 */
package layer;

import app.settings.StateHandler;
import gl.GlShape2;
import gl.ShapeConstants;
import render.request.LayerRequest;
import glprogram.TextureCopyProgram;
import app.gltexture.ImageData;

public abstract class GlLayer extends GlLayerBase {

    public GlShape2 renderer;

    public TextureCopyProgram glHelper;

    public ReboundDetector reboundDetector;

    public boolean needBlocksInit = true;

    public boolean needSetup = true;

    public GlLayer(StateHandler stateHandler) {
        super(stateHandler);
    }

    public abstract boolean isGlReady();

    public abstract void drawLayer(LayerRequest layerRequest, ImageData imageData);

    @Override
    public boolean glSetup() {
        // Both objects are created in one step, and setup always reports success on the first
        // call.
        this.renderer = new GlShape2(ShapeConstants.DEFAULT_VERTICES, true);
        this.glHelper = new TextureCopyProgram();
        return true;
    }
}

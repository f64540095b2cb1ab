package layer;

import app.settings.StateHandler;
import app.render.ShapeConstants;
import render.request.LayerRequest;
import app.shader.ShaderProgram;
import app.gltexture.ImageData;

public abstract class GlLayer extends GlLayerBase {

    public ShapeConstants renderer;

    public ShaderProgram glHelper;

    public ReboundDetector reboundDetector;

    /**
     * Both start true; ReboundDetector sets them again on context rebound or release.
     */
    public boolean needBlocksInit = true;

    public boolean needSetup = true;

    public GlLayer(StateHandler stateHandler) {
        super(stateHandler);
    }

    public abstract boolean isGlReady();

    public abstract void drawLayer(LayerRequest layerRequest, ImageData imageData);

    @Override
    public boolean glSetup() {
        // Builds new GL helpers and always reports success.
        this.renderer = new ShapeConstants(ShapeConstants.DEFAULT_SHAPE);
        this.glHelper = new ShaderProgram();
        return true;
    }
}

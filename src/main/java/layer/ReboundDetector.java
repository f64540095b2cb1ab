/*
 * Watches the editor context for its GlLayer. When the context is rebound or released, it sets
 * needBlocksInit and needSetup, so that the layer's setup runs again.
 */
package layer;

import gl.EditorContext;

public final class ReboundDetector extends EditorContext {

    public final GlLayer layer;

    public ReboundDetector(GlLayer glLayer) {
        super(null, 1, null);
        this.layer = glLayer;
    }

    @Override
    public final void onRebound() {
        // The parent handler runs first, and then the layer's flags are reset.
        super.onRebound();
        GlLayer glLayer = this.layer;
        glLayer.needBlocksInit = true;
        glLayer.needSetup = true;
    }

    @Override
    public final void onRelease() {
        GlLayer glLayer = this.layer;
        glLayer.needBlocksInit = true;
        glLayer.needSetup = true;
    }
}

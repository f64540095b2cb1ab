/*
 * Runs a layer's GL setup lazily and then draws it. On the first draw, and again after context
 * loss or release, it creates a context watcher and runs every setup block's initializer. It then
 * retries glSetup on each call until glSetup returns true, and calls afterGlSetupDone once at that
 * point. From then on it draws whenever shouldDrawLayer allows.
 */
package layer;

import kotlin.jvm.internal.Intrinsics;
import app.settings.StateHandler;
import gl.EditorContext;
import render.request.LayerRequest;

public abstract class GlDrawLayer extends GlLayerBase {

    /**
     * Keeps the anonymous context watcher referenced for as long as the layer lives.
     */
    private EditorContext glContextDestroyDetectionDummy;

    /**
     * Cleared at the start of each draw, so a flagAsIncomplete call marks only the current frame.
     */
    private boolean isIncomplete;

    private boolean needBlocksInit = true;

    private boolean needSetup = true;

    public GlDrawLayer(StateHandler stateHandler) {
        super(stateHandler);
        Intrinsics.checkNotNullParameter(stateHandler, "stateHandler");
    }

    public void afterGlSetupDone() {
    }

    @Override
    public final void finalize() {
        this.glContextDestroyDetectionDummy = null;
    }

    public final boolean glDrawLayer(LayerRequest layerRequest) {
        Intrinsics.checkNotNullParameter(layerRequest, "requested");
        // Reset before drawing so a flag from an earlier frame cannot leak into this frame's
        // result.
        this.isIncomplete = false;
        if (this.needBlocksInit) {
            this.needBlocksInit = false;
            this.needSetup = true;
            // Tracks GL context loss so the setup blocks and glSetup run again
            this.glContextDestroyDetectionDummy = new EditorContext(null, 1, null) {

                @Override
                public final void onRebound() {
                    super.onRebound();
                    GlDrawLayer.this.needBlocksInit = true;
                    GlDrawLayer.this.setNeedSetup(true);
                    GlDrawLayer.this.onRebound();
                }

                @Override
                public final void onRelease() {
                    GlDrawLayer.this.needBlocksInit = true;
                    GlDrawLayer.this.setNeedSetup(true);
                }
            };
            for (GlLayerBase.SetupBlock setupBlock : getSetupBlocks()) {
                setupBlock.value = setupBlock.initializer.invoke();
            }
        }
        // When glSetup returns false, needSetup stays true and the method returns false, so setup
        // is retried on the next call. When it returns true, afterGlSetupDone runs once.
        if (this.needSetup && !(this.needSetup = !glSetup())) {
            afterGlSetupDone();
        }
        if (!this.needSetup) {
            if (shouldDrawLayer()) {
                onDrawLayer(layerRequest);
            }
            // Returns false if onDrawLayer, or any code it calls, invoked flagAsIncomplete during
            // this draw.
            return !this.isIncomplete;
        }
        return false;
    }

    public final void flagAsIncomplete() {
        this.isIncomplete = true;
    }

    public final boolean getNeedSetup() {
        return this.needSetup;
    }

    public final boolean isIncomplete() {
        return this.isIncomplete;
    }

    public final boolean isSetupDone() {
        return !this.needSetup;
    }

    @Override
    public void onActivated() {
        super.onActivated();
        render();
    }

    @Override
    public void onDeactivated() {
        super.onDeactivated();
        render();
    }

    public abstract void onDrawLayer(LayerRequest layerRequest);

    public void onRebound() {
    }

    public final void setNeedSetup(boolean z) {
        this.needSetup = z;
    }

    public boolean shouldDrawLayer() {
        return true;
    }
}

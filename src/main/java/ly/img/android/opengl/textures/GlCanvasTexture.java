package ly.img.android.opengl.textures;

import android.graphics.Canvas;
import android.view.Surface;

import app.gltexture.ExternalTexture;

/**
 * An external texture that is drawn with a Canvas: lockCanvas gives a canvas of the current size
 * (from any thread), unlockCanvas posts what was drawn, and updateImage latches it into the
 * texture on the GL thread. Made in the GL context, so its surface exists from the start.
 */
public class GlCanvasTexture extends ExternalTexture {
    public Canvas lockedCanvas;

    public GlCanvasTexture(int width, int height) {
        super(width, height);
        getTextureHandle();
    }

    /**
     * The size of the next canvas; the latched image keeps its size until the next post.
     */
    public final synchronized void changeSize(int width, int height) {
        setBufferSize(width, height);
    }

    /**
     * Null when there is no surface (yet) or it can't be drawn; otherwise pair it with unlockCanvas.
     */
    public final synchronized Canvas lockCanvas() {
        Surface surface = this.surface;
        if (surface == null || !surface.isValid()) {
            return null;
        }
        try {
            lockedCanvas = surface.lockCanvas(null);
        } catch (RuntimeException e) {
            lockedCanvas = null;
        }
        return lockedCanvas;
    }

    public final synchronized void unlockCanvas() {
        Canvas canvas = lockedCanvas;
        Surface surface = this.surface;
        lockedCanvas = null;
        if (canvas != null && surface != null) {
            surface.unlockCanvasAndPost(canvas);
            frameAvailable.set(true);
        }
    }
}

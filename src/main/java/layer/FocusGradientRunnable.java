package layer;

import app.layer.render.FocusOverlay;
import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * A moved or resized focus gradient shows the outline at once, so the new area can be seen.
 */
public final class FocusGradientRunnable extends ThreadUtils.MainThreadRunnable {
    public final FocusOverlay overlay;

    public FocusGradientRunnable(FocusOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public final void run() {
        overlay.setVisibleAnimated(true);
    }
}

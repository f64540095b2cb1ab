package layer;

import app.layer.render.FocusOverlay;
import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * A new focus mode shows the focus outline at once.
 */
public final class FocusModeRunnable extends ThreadUtils.MainThreadRunnable {
    public final FocusOverlay overlay;

    public FocusModeRunnable(FocusOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public final void run() {
        overlay.setVisibleAnimated(true);
    }
}

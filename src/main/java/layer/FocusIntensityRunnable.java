package layer;

import app.layer.render.FocusOverlay;
import ly.img.android.pesdk.backend.model.state.FocusSettings;
import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * A new blur intensity fades the focus outline out, so the effect can be seen; with no focus mode
 * there is no outline to fade.
 */
public final class FocusIntensityRunnable extends ThreadUtils.MainThreadRunnable {
    public final FocusOverlay overlay;

    public FocusIntensityRunnable(FocusOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public final void run() {
        if (overlay.settings.getFocusMode() != FocusSettings.MODE.NO_FOCUS) {
            overlay.setVisibleAnimated(false);
        }
        overlay.postInvalidateUi();
    }
}

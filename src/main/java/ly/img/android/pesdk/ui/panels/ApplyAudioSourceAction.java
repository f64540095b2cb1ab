package ly.img.android.pesdk.ui.panels;

import app.sticker.AudioOverlay;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Second half of the detach. It stores the chosen overlay unless the panel closed with a result,
 * then updates the menu or video state.
 */
public final class ApplyAudioSourceAction extends Lambda<Unit> implements Function0<Unit> {
    public final boolean forResultApplied;
    public final AudioGalleryToolPanel panel;
    public final AudioOverlay overlay;
    public final boolean wasPlaying;

    public ApplyAudioSourceAction(boolean forResultApplied, AudioGalleryToolPanel panel, AudioOverlay overlay, boolean wasPlaying) {
        super(0);
        this.forResultApplied = forResultApplied;
        this.panel = panel;
        this.overlay = overlay;
        this.wasPlaying = wasPlaying;
    }

    @Override
    public Unit invoke() {
        if (!forResultApplied) {
            // The overlay captured at detach may be null. It is written between U(0) and S(0).
            panel.audioOverlaySettings.U(0);
            panel.audioOverlaySettings.T(overlay);
            panel.audioOverlaySettings.S(0);
        }

        // When no overlay is set, the menu state is updated instead of seeking. Otherwise the
        // video goes to position 0 and resumes only if it was playing before.
        if (panel.audioOverlaySettings.Q() == null) {
            panel.uiStateMenu.Q();
        } else {
            panel.videoState.M(0);
            if (wasPlaying) {
                panel.videoState.P();
            }
        }
        // Always runs, undoing the Z(true) set when a track was picked.
        panel.trimSettings.Z(false);
        return Unit.INSTANCE;
    }
}

/*
 * Finishes closing the audio gallery on the main thread, where AudioSourceCacheTask posts it as a
 * no-argument Kotlin function once the chosen track is cached. Unless the panel closed by applying
 * a result, it resets the start time and installs the overlay captured at detach. It then closes
 * the tool when no overlay is set, or rewinds the video to zero and resumes play if it had been
 * playing.
 */
package ly.img.android.pesdk.ui.panels;

import app.sticker.AudioOverlay;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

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
            // The overlay captured at detach may be null. It is written after setStartTime(0L).
            panel.audioOverlaySettings.setStartTime(0L);
            panel.audioOverlaySettings.setAudioOverlay(overlay);
        }

        // When forResultApplied is true, this checks whatever overlay the settings already held.
        if (panel.audioOverlaySettings.getAudioOverlay() == null) {
            panel.uiStateMenu.closeTool(false);
        } else {
            panel.videoState.setSeekTimeInNano(0);
            if (wasPlaying) {
                panel.videoState.startPlayback();
            }
        }
        // Always runs, undoing the setMuted(true) set when a track was picked.
        panel.trimSettings.setMuted(false);
        return Unit.INSTANCE;
    }
}

/*
 * Worker-thread step of closing the audio gallery: it caches the chosen overlay's source URI if
 * needed and records whether the video was playing. It stops playback when the panel was not
 * closed by applying a result, then posts ApplyAudioSourceAction to the main thread with that
 * flag.
 */
package ly.img.android.pesdk.ui.panels;

import app.sticker.AudioOverlay;
import ly.img.android.pesdk.utils.ThreadUtils;

public final class AudioSourceCacheTask implements Runnable {
    public final AudioOverlay overlay;
    public final AudioGalleryToolPanel panel;
    public final boolean forResultApplied;

    public AudioSourceCacheTask(AudioOverlay overlay, AudioGalleryToolPanel panel, boolean forResultApplied) {
        this.overlay = overlay;
        this.panel = panel;
        this.forResultApplied = forResultApplied;
    }

    @Override
    public void run() {
        // A null overlay, as when no track was chosen, skips caching but still posts the action.
        if (overlay != null && overlay.audioSource != null) {
            overlay.audioSource.cacheUriIfNeeded(panel.getStateHandler());
        }

        // Read before stopPlayback() may be called, so the action sees the state from before this task acted.
        boolean wasPlaying = panel.videoState.isPlaying();

        if (!forResultApplied && wasPlaying) {
            panel.videoState.stopPlayback();
        }

        ThreadUtils.postToMainThread(new ApplyAudioSourceAction(forResultApplied, panel, overlay, wasPlaying));
    }
}

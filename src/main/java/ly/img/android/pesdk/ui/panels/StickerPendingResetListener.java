package ly.img.android.pesdk.ui.panels;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

class StickerPendingResetListener implements LifecycleEventObserver {
    public final StickerToolPanel panel;

    public StickerPendingResetListener(StickerToolPanel panel) {
        this.panel = panel;
    }

    /**
     * Clearing the flag when the dialog is destroyed lets onItemClick open a dialog or apply a
     * sticker again.
     */
    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            this.panel.isPending = false;
        }
    }
}

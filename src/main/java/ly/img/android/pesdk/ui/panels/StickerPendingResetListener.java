package ly.img.android.pesdk.ui.panels;

class StickerPendingResetListener implements androidx.lifecycle.b_2 {
    public final StickerToolPanel panel;

    public StickerPendingResetListener(StickerToolPanel panel) {
        this.panel = panel;
    }

    /**
     * Clearing the flag lets onItemClick open a dialog or apply a sticker again.
     */
    @Override // androidx.lifecycle.b_2
    public final void d() {
        this.panel.isPending = false;
    }
}

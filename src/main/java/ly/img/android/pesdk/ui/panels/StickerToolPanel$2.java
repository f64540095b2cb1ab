package ly.img.android.pesdk.ui.panels;

class StickerToolPanel$2 implements androidx.lifecycle.b_2 {
    public final StickerToolPanel panel;

    public StickerToolPanel$2(StickerToolPanel panel) {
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

package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.utils.ThreadUtils;

public final class f0_2 extends ThreadUtils.MainThreadRunnable {
    public final StickerOptionToolPanel g;

    public f0_2(StickerOptionToolPanel panel) {
        super();
        g = panel;
    }

    @Override
    public final void run() {
        StickerOptionToolPanel panel = this.g;
        // refresh() runs before animateSeekBar(), so it sees the refreshed panel.
        panel.refresh();
        panel.animateSeekBar();
    }
}

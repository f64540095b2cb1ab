package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.utils.ThreadUtils;

public final class g0_2 extends ThreadUtils.MainThreadRunnable {
    public final StickerOptionToolPanel g;

    public g0_2(StickerOptionToolPanel panel) {
        super();
        g = panel;
    }

    @Override
    public final void run() {
        // Deferred call to refreshSpriteOptions() on the sticker option panel, run whenever the thread utility
        // executes this task.
        g.refreshSpriteOptions();
    }
}

package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.utils.ThreadUtils;

public final class e0_2 extends ThreadUtils.MainThreadRunnable {
    public final StickerOptionToolPanel g;

    public e0_2(StickerOptionToolPanel panel) {
        super();
        g = panel;
    }

    @Override
    public final void run() {
        // Only calls animateSeekBar(). Unlike f0_2, it does not refresh the panel first.
        g.animateSeekBar();
    }
}

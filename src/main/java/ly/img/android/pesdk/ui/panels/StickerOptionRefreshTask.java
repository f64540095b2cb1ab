/*
 * Runnable whose run only calls refreshOptionEntity on the StickerOptionToolPanel passed to its
 * constructor; it holds no other state.
 */
package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.utils.ThreadUtils;

public final class StickerOptionRefreshTask extends ThreadUtils.MainThreadRunnable {
    public final StickerOptionToolPanel panel;

    public StickerOptionRefreshTask(StickerOptionToolPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void run() {
        panel.refreshOptionEntity();
    }
}

/*
 * Runnable whose run only calls updateQuickListState on the StickerOptionToolPanel passed to its
 * constructor; it holds no other state.
 */
package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.utils.ThreadUtils;

public final class StickerOptionResetTask extends ThreadUtils.MainThreadRunnable {
    public final StickerOptionToolPanel panel;

    public StickerOptionResetTask(StickerOptionToolPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void run() {
        panel.updateQuickListState();
    }
}

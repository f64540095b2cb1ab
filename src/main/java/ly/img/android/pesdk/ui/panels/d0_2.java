/*
 * Main-thread task that asks the captured StateManager to dispatch action id 30 on the sticker
 * option panel, passing h0_2.a as the callback.
 */
package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.utils.ThreadUtils;
import app.state.StateManager;

public final class d0_2 extends ThreadUtils.MainThreadRunnable {
    public final StateManager g;
    public final StickerOptionToolPanel h;

    @Override
    public final void run() {
        g.dispatchAction(30, h, h0_2.a);
    }

    public d0_2(StateManager stateManager, StickerOptionToolPanel panel) {
        super();
        g = stateManager;
        h = panel;
    }
}

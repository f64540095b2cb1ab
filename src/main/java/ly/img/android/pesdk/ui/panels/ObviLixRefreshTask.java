/*
 * Calls refreshQuickOptionStates on the ObviLix panel it holds each time it runs; it carries no
 * other state.
 */
package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.utils.ThreadUtils;

public final class ObviLixRefreshTask extends ThreadUtils.MainThreadRunnable {
    public final ObviLixOptionToolPanel panel;

    public ObviLixRefreshTask(ObviLixOptionToolPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        panel.refreshQuickOptionStates();
    }
}

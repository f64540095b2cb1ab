/*
 * Main-thread task that fetches the HistoryState from the captured StateManager when it runs, not
 * when it is built. It passes that state to the audio overlay options panel's onMenuChanged.
 */
package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.utils.ThreadUtils;
import app.state.StateManager;

public final class e_2 extends ThreadUtils.MainThreadRunnable {
    public final AudioOverlayOptionsToolPanel g;
    public final StateManager h;

    public e_2(AudioOverlayOptionsToolPanel panel, StateManager stateManager) {
        super();
        g = panel;
        h = stateManager;
    }

    @Override
    public final void run() {
        g.onMenuChanged(h.getState(HistoryState.class));
    }
}

/*
 * Runnable that, when run, fetches the HistoryState from its stored StateManager and hands it to
 * the sticker option panel's updateUndoRedoItems; the panel and manager references are its only
 * state.
 */
package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.utils.ThreadUtils;
import app.state.StateManager;

public final class StickerOptionHistoryTask extends ThreadUtils.MainThreadRunnable {
    public final StickerOptionToolPanel panel;
    public final StateManager stateHandler;

    public StickerOptionHistoryTask(StickerOptionToolPanel panel, StateManager stateHandler) {
        this.panel = panel;
        this.stateHandler = stateHandler;
    }

    @Override
    public final void run() {
        this.panel.updateUndoRedoItems(this.stateHandler.getState(HistoryState.class));
    }
}

package app.spriteduration;

import app.state.StateManager;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.utils.ThreadUtils;
import ly.img.android.pesdk_mobile_ui_sprite_duration.panels.SpriteDurationToolPanel;

/**
 * Runnable for ThreadUtils that refreshes the sprite duration panel's quick options from the
 * history state of the given state changes.
 */
public final class SpriteDurationTask extends ThreadUtils.MainThreadRunnable {
    public final SpriteDurationToolPanel panel;
    public final StateManager stateChanges;

    public SpriteDurationTask(SpriteDurationToolPanel panel, StateManager stateChanges) {
        this.panel = panel;
        this.stateChanges = stateChanges;
    }

    @Override
    public final void run() {
        panel.onMenuChanged(stateChanges.getState(HistoryState.class));
    }
}

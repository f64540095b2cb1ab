package app.viewholder;

import app.state.StateManager;
import ly.img.android.pesdk.backend.model.state.OverlaySettings;
import ly.img.android.pesdk.ui.viewholder.OverlayViewHolder;
import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Shows the overlay intensity in the view holder. The settings are read when the task runs, so
 * the holder shows the value current at that moment.
 */
public final class OverlayIntensityTask extends ThreadUtils.MainThreadRunnable {
    public final OverlayViewHolder holder;
    public final StateManager stateManager;

    public OverlayIntensityTask(OverlayViewHolder holder, StateManager stateManager) {
        this.holder = holder;
        this.stateManager = stateManager;
    }

    @Override
    public final void run() {
        holder.onValueChanged(stateManager.getState(OverlaySettings.class));
    }
}

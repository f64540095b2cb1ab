package filter;

import app.state.StateManager;
import ly.img.android.pesdk.backend.model.state.FilterSettings;
import ly.img.android.pesdk.ui.viewholder.ImageFilterViewHolder;
import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Shows the filter intensity in the view holder. The settings are read when the task runs, so
 * the holder shows the value current at that moment.
 */
public final class FilterIntensityTask extends ThreadUtils.MainThreadRunnable {
    public final ImageFilterViewHolder holder;
    public final StateManager stateManager;

    public FilterIntensityTask(ImageFilterViewHolder holder, StateManager stateManager) {
        this.holder = holder;
        this.stateManager = stateManager;
    }

    @Override
    public final void run() {
        holder.onValueChanged(stateManager.getState(FilterSettings.class));
    }
}

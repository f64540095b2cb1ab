/*
 * Main-thread task that, when run, reads the current UiStateMenu from the state manager and passes
 * it to the tool container's a method.
 */
package app.editor4;

import app.state.StateManager;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.ui.widgets.ToolContainer;
import ly.img.android.pesdk.utils.ThreadUtils;

public final class ToolContainerUpdateTask extends ThreadUtils.MainThreadRunnable {
    public final ToolContainer toolContainer;
    public final StateManager stateStore;

    public ToolContainerUpdateTask(ToolContainer toolContainer, StateManager stateManager) {
        this.toolContainer = toolContainer;
        this.stateStore = stateManager;
    }

    @Override
    public void run() {
        // The menu state is fetched at run time, so the container sees the tool stack as it is
        // when the task runs.
        this.toolContainer.a((UiStateMenu) this.stateStore.getState(UiStateMenu.class));
    }
}

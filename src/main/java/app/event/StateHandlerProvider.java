package app.event;

import app.settings.StateHandler;

/**
 * BaseEditorActivity builds the handler lazily on the first call.
 */
public interface StateHandlerProvider {

    /**
     * @return get the current {@link StateHandler} that holds all relevant data for this Editor.
     */
    StateHandler getStateHandler();
}

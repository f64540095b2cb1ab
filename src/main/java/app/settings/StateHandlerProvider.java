package app.settings;

/**
 * The read-only counterpart of StateHandlerOwner, offering only the getter.
 */
public interface StateHandlerProvider {
    /**
     * Gets the loaded or empty {@link StateHandler} of this instance. Settings instances can be
     * loaded with this {@link StateHandler}.
     *
     * @return the attached StateHandler
     */
    StateHandler getStateHandler();
}

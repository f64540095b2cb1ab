package app.settings;

import kotlin.jvm.internal.Intrinsics;

/**
 * Every instance implementing this interface has an optional {@link StateHandler} attached. This
 * attached StateHandler will be used to load optional single settings.
 */
public interface StateHandlerOwner {

  /**
   * Attaches a {@link StateHandler} to this instance.
   *
   * @param stateHandler A {@link StateHandler} that will be used to load settings instances.
   * @see #getStateHandler()
   */
  void setStateHandler(StateHandler stateHandler);

  /**
   * Gets the loaded or empty {@link StateHandler} of this instance. Settings instances can be
   * loaded with this {@link StateHandler}.
   *
   * @return the attached StateHandler
   * @see #setStateHandler(StateHandler)
   */
  StateHandler getStateHandler();

  /**
   * Null-checks both arguments, then calls setStateHandler; it does nothing else.
   */
  final class StateHandlerHelper {
    public static void attachStateHandler(
        StateHandlerOwner _this, StateHandler stateHandler) {
      Intrinsics.checkNotNullParameter(_this, "this");
      Intrinsics.checkNotNullParameter(stateHandler, "stateHandler");

      _this.setStateHandler(stateHandler);
    }
  }
}

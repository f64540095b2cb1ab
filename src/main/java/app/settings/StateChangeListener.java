package app.settings;

/**
 * An abstract Interface.
 */
public interface StateChangeListener {
  /**
   * Called when a state change event was created.
   *
   * @param key Key describing the event.
   */
  void onStateChangeEvent(String key);
}

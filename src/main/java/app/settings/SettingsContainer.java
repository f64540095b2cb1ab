package app.settings;

import android.os.Parcelable;

import java.util.Map;

import ly.img.android.pesdk.backend.model.state.manager.ModelState;
import kotlin.reflect.KClass;

/**
 * A parcelable collection of state objects keyed by their class.
 */
public interface SettingsContainer extends Parcelable {

  /** Returns whether this instance is persistent. */
  boolean isPersistent();

  /**
   * Keys are state classes and values are their instances.
   */
  Map<Class<? extends ModelState<?>>, ModelState<?>> getSettingsMap();

  /**
   * Get the state instance of the given class in this list, creating it if it does not exist yet.
   *
   * @param stateClass
   */
  <StateClass extends ModelState<?>> StateClass getState(KClass<StateClass> stateClass);

  /**
   * This method releases this instance. After the release no other method should be called on this
   * instance any more.
   */
  void release();
}

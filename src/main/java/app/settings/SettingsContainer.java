package app.settings;

import android.os.Parcelable;

import java.util.Map;

import ly.img.android.pesdk.backend.model.state.manager.b_2;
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
  Map<Class<? extends b_2<?>>, b_2<?>> getSettingsMap();

  /**
   * Get the state instance of the given class in this list, creating it if it does not exist yet.
   *
   * @param stateClass
   */
  <StateClass extends b_2<?>> StateClass getState(KClass<StateClass> stateClass);

  /**
   * This method releases this instance. After the release no other method should be called on this
   * instance any more.
   */
  void release();
}

package app.settings;

import ly.img.android.pesdk.backend.model.state.manager.Settings;
import app.license.Feature;
import app.license.SettingsMode;

/**
 * A settings container whose allowed contents depend on a license source.
 */
public interface EditableSettingsContainer extends SettingsContainer {

  /**
   * The license source this container was created for.
   */
  SettingsMode getSource();

  /**
   * Get the settings instance of the given class.
   *
   * @param settingsClass
   */
  <StateClass extends Settings<?>> StateClass getSettings(Class<StateClass> settingsClass);

  /**
   * Answered from the feature set of the source.
   */
  boolean isFeatureAvailable(Feature feature);

  void resetSettings(Class<? extends Settings<?>> settingsClass);
}

/*
 * A SettingsList built from a settings mode and a map from state classes to state instances, both
 * passed to the superclass as given.
 */
package app.render2;

import java.util.Map;

import app.license.SettingsMode;
import app.settings.SettingsList;

import ly.img.android.pesdk.backend.model.state.manager.ModelState;

public final class MapBackedSource extends SettingsList {
    public MapBackedSource(SettingsMode settingsMode, Map<Class<? extends ModelState<?>>, ? extends ModelState<?>> map) {
        super(settingsMode, (Map) map);
    }
}

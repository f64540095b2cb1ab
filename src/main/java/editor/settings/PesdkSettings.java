/*
 * Builds a SettingsList whose mode is SettingsMode.PESDK, then stores the caller's
 * avoidSerialization flag in the inherited field after the super call.
 */
package editor.settings;

import app.license.SettingsMode;

import app.settings.SettingsList;

/**
 * Settings list in PESDK mode.
 */

public final class PesdkSettings extends SettingsList {

    public PesdkSettings(boolean avoidSerialization) {
        super(SettingsMode.PESDK);
        this.avoidSerialization = avoidSerialization;
    }
}

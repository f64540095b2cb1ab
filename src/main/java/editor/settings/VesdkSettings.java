/*
 * Builds a SettingsList whose mode is SettingsMode.VESDK, then stores the caller's
 * avoidSerialization flag in the inherited field after the super call.
 */
package editor.settings;

import app.license.SettingsMode;

import app.settings.SettingsList;

/**
 * Settings list in VESDK mode.
 */

public final class VesdkSettings extends SettingsList {

    public VesdkSettings(boolean avoidSerialization) {
        super(SettingsMode.VESDK);
        this.avoidSerialization = avoidSerialization;
    }
}

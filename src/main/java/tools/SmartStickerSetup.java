package tools;

import app.settings.SettingsList;
import ly.img.android.pesdk.backend.model.state.SmartStickerConfig;

/**
 * Setup that goes with the smart sticker groups of AssetRegistry.
 */
public final class SmartStickerSetup {

    private SmartStickerSetup() {
    }

    /**
     * Makes sure the settings hold a SmartStickerConfig: the weather stickers read their weather
     * provider from it.
     */
    public static void configure(SettingsList settings) {
        settings.getSettings(SmartStickerConfig.class);
    }
}

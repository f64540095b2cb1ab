/*
 * Maps SmartStickerConfig to one WeatherCallRegistry instance, built once at class initialization
 * and shared by every lookup of that exact class.
 */
package registry;

import java.util.HashMap;

import app.state.ActionRegistry;
import ly.img.android.pesdk.backend.model.state.SmartStickerConfig;
import editor.tasks.WeatherCallRegistry;

public final class SmartStickerFactories {
    public static HashMap<Class<?>, ActionRegistry> factories;

    static {
        factories = new HashMap<>();
        factories.put(SmartStickerConfig.class, new WeatherCallRegistry());
    }
}

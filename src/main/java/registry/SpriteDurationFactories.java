/*
 * Maps SpriteDurationToolPanel to one SpriteDurationCalls instance, created when the class
 * initializes and returned for each lookup; other classes get null.
 */
package registry;

import java.util.HashMap;

import app.state.ActionRegistry;
import ly.img.android.pesdk_mobile_ui_sprite_duration.panels.SpriteDurationToolPanel;
import app.spriteduration.SpriteDurationCalls;

public final class SpriteDurationFactories {
    public static HashMap<Class<?>, ActionRegistry> factories;

    static {
        factories = new HashMap<>();
        factories.put(SpriteDurationToolPanel.class, new SpriteDurationCalls());
    }
}

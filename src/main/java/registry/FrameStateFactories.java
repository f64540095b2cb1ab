/*
 * Maps the frame overlay and FrameSettings to ActionRegistry instances created once at class
 * initialization.
 */
package registry;

import java.util.HashMap;

import app.state.ActionRegistry;
import app.layer.render.FrameOverlay;
import app.layer.render.EditorCallRegistry;
import ly.img.android.pesdk.backend.model.state.FrameSettings;
import state.FrameSettingsCalls;

public final class FrameStateFactories {
    public static HashMap<Class<?>, ActionRegistry> factories;

    static {
        factories = new HashMap<>();
        // This is app.layer.render's EditorCallRegistry, a different class from the same-named
        // ones in other maps.
        factories.put(FrameOverlay.class, new EditorCallRegistry());
        factories.put(FrameSettings.class, new FrameSettingsCalls());
    }
}

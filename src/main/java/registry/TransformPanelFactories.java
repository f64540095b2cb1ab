package registry;

import java.util.HashMap;

import app.state.ActionRegistry;
import ly.img.android.pesdk.ui.panels.TransformToolPanel;
import ly.img.android.pesdk.ui.panels.TransformToolCalls;

/**
 * Filled once at class initialization; get on an unlisted class returns null.
 */
public final class TransformPanelFactories {
    public static HashMap<Class<?>, ActionRegistry> factories;

    static {
        factories = new HashMap<>();
        factories.put(TransformToolPanel.class, new TransformToolCalls());
    }
}

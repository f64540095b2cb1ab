/*
 * Maps BrushToolPanel to one shared k instance, created when the class initializes; every other
 * key returns null.
 */
package registry;

import java.util.HashMap;

import app.state.ActionRegistry;
import ly.img.android.pesdk.ui.panels.BrushToolPanel;

public final class BrushPanelFactories {
    public static HashMap<Class<?>, ActionRegistry> factories;

    static {
        factories = new HashMap<>();
        factories.put(BrushToolPanel.class, new ly.img.android.pesdk.ui.panels.k());
    }
}

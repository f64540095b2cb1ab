/*
 * Holds one entry: AdjustmentToolPanel mapped to a single c_2 instance, built when the class
 * initializes; other keys yield null.
 */
package registry;

import java.util.HashMap;

import app.state.ActionRegistry;
import ly.img.android.pesdk.ui.panels.AdjustmentToolPanel;

public final class AdjustmentPanelFactories {
    public static HashMap<Class<?>, ActionRegistry> factories;

    static {
        factories = new HashMap<>();
        factories.put(AdjustmentToolPanel.class, new ly.img.android.pesdk.ui.panels.c_2());
    }
}

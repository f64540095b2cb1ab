/*
 * Holds a single entry mapping ObviLixOptionToolPanel to one ObviLixEventRegistry, built during
 * class initialization and shared by all lookups.
 */
package registry;

import java.util.HashMap;

import app.state.ActionRegistry;
import ly.img.android.pesdk.ui.panels.ObviLixOptionToolPanel;
import ly.img.android.pesdk.ui.panels.ObviLixEventRegistry;

public final class ObviLixPanelFactories {
    public static HashMap<Class<?>, ActionRegistry> factories;

    static {
        factories = new HashMap<>();
        factories.put(ObviLixOptionToolPanel.class, new ObviLixEventRegistry());
    }
}

/*
 * Registers one shared ActionRegistry per host class, looked up by exact Class key.
 */
package registry;

import java.util.HashMap;

import app.event.EditorCallTable;
import app.state.ActionRegistry;
import ly.img.android.pesdk.ui.activity.EditorActivity;
import ly.img.android.pesdk.ui.panels.MenuToolPanel;

public final class ActivityPanelFactories {
    public static HashMap<Class<?>, ActionRegistry> factories;

    static {
        factories = new HashMap<>();
        factories.put(EditorActivity.class, new EditorCallTable());
        // The ly.img.android.pesdk.ui.panels class, not app.operation.BackgroundRemovalCalls
        // registered in BackgroundRemoveFactories.
        factories.put(MenuToolPanel.class, new ly.img.android.pesdk.ui.panels.BackgroundRemovalCalls());
    }
}

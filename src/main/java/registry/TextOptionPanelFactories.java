package registry;

import java.util.HashMap;

import app.state.ActionRegistry;
import ly.img.android.pesdk.ui.panels.TextOptionToolPanel;
import ly.img.android.pesdk.ui.panels.TextEventRegistry;

/**
 * A second put for TextOptionToolPanel would replace this registry, not add one.
 */
public final class TextOptionPanelFactories {
    public static HashMap<Class<?>, ActionRegistry> factories;

    static {
        factories = new HashMap<>();
        factories.put(TextOptionToolPanel.class, new TextEventRegistry());
    }
}

/*
 * Maps an event tracker, a custom view and a menu toolbar view to ActionRegistry instances built
 * once at class initialization.
 */
package registry;

import java.util.HashMap;

import app.menuevents.MenuEventRegistry;
import app.menuevents.MenuToolbarView;
import app.menuevents.ToolEventRegistry;
import app.state.ActionRegistry;
import ly.img.catalog.examples.events.CustomEventTracker;
import ly.img.catalog.examples.user_interface.custom_views.ImglyCustomView;
import editor3.EditorCallRegistry;

public final class CustomViewFactories {
    public static HashMap<Class<?>, ActionRegistry> factories;

    static {
        factories = new HashMap<>();
        // The editor3 EditorCallRegistry, not the same-named classes other maps use.
        factories.put(CustomEventTracker.class, new EditorCallRegistry());
        factories.put(ImglyCustomView.class, new ToolEventRegistry());
        factories.put(MenuToolbarView.class, new MenuEventRegistry());
    }
}

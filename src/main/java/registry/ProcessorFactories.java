/*
 * Holds one entry, OverlayRenderer to a shared OverlayCallRegistry, created during class
 * initialization; other keys yield null.
 */
package registry;

import java.util.HashMap;

import app.state.ActionRegistry;
import app.layer.render.OverlayCallRegistry;
import app.layer.render.OverlayRenderer;

public final class ProcessorFactories {
    public static HashMap<Class<?>, ActionRegistry> factories;

    static {
        factories = new HashMap<>();
        factories.put(OverlayRenderer.class, new OverlayCallRegistry());
    }
}

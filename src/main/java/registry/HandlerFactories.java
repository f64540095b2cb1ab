/*
 * Holds one entry, BrushRenderer to a shared CancelLayerCallRegistry, created when the class
 * initializes; any other key yields null.
 */
package registry;

import java.util.HashMap;

import app.state.ActionRegistry;
import app.layer.render.BrushRenderer;
import app.layer.render.CancelLayerCallRegistry;

public final class HandlerFactories {
    public static HashMap<Class<?>, ActionRegistry> factories;

    static {
        factories = new HashMap<>();
        factories.put(BrushRenderer.class, new CancelLayerCallRegistry());
    }
}

/*
 * Maps TransformOverlay to TransformCallRegistry; StateAndOperationFactories maps the same class
 * to AspectCallRegistry, so the result depends on which map is read.
 */
package registry;

import java.util.HashMap;

import app.state.ActionRegistry;
import app.layer.render.TransformCallRegistry;
import layer.TransformOverlay;

public final class SettingsFactories {
    public static HashMap<Class<?>, ActionRegistry> factories;

    static {
        factories = new HashMap<>();
        factories.put(TransformOverlay.class, new TransformCallRegistry());
    }
}

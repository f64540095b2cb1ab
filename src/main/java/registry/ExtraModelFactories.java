package registry;

import java.util.HashMap;

import app.state.ActionRegistry;
import app.layer.render.FlipCallRegistry;
import app.layer.render.ObviLixSpriteRenderer;

/**
 * Exact-class key: subclasses of ObviLixSpriteRenderer get null from this map.
 */
public final class ExtraModelFactories {
    public static HashMap<Class<?>, ActionRegistry> factories;

    static {
        factories = new HashMap<>();
        factories.put(ObviLixSpriteRenderer.class, new FlipCallRegistry());
    }
}

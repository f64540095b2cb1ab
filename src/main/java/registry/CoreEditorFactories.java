/*
 * Holds one entry mapping TextSpriteRenderer to a shared FlipMainCallRegistry, created once during
 * class initialization; any other class looks up null.
 */
package registry;

import java.util.HashMap;

import app.state.ActionRegistry;
import app.layer.render.FlipMainCallRegistry;
import app.layer.render.TextSpriteRenderer;

public final class CoreEditorFactories {
    public static HashMap<Class<?>, ActionRegistry> factories;

    static {
        factories = new HashMap<>();
        factories.put(TextSpriteRenderer.class, new FlipMainCallRegistry());
    }
}

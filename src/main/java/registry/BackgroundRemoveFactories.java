/*
 * Registers RoxBackgroundRemoveOperation with one BackgroundRemovalCalls from app.operation,
 * created once at class initialization; lookups by any other class, subclasses included, return
 * null.
 */
package registry;

import java.util.HashMap;

import app.state.ActionRegistry;
import ly.img.android.pesdk.backend.operator.rox.RoxBackgroundRemoveOperation;
import app.operation.BackgroundRemovalCalls;

public final class BackgroundRemoveFactories {
    public static HashMap<Class<?>, ActionRegistry> factories;

    static {
        factories = new HashMap<>();
        factories.put(RoxBackgroundRemoveOperation.class, new BackgroundRemovalCalls());
    }
}

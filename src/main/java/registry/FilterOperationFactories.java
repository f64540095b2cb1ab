/*
 * Maps the GL preview filter operation and the Rox filter operation to separate ActionRegistry
 * instances, each created once at class initialization; lookups match only the exact class.
 */
package registry;

import java.util.HashMap;

import app.state.ActionRegistry;
import app.render.ops.GlCallRegistry;
import ly.img.android.pesdk.backend.operator.preview.GlFilterOperation;
import ly.img.android.pesdk.backend.operator.rox.RoxFilterOperation;
import app.operation.FilterCalls;

public final class FilterOperationFactories {
    public static HashMap<Class<?>, ActionRegistry> factories;

    static {
        factories = new HashMap<>();
        factories.put(GlFilterOperation.class, new GlCallRegistry());
        factories.put(RoxFilterOperation.class, new FilterCalls());
    }
}

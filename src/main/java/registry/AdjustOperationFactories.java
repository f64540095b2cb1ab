/*
 * Associates three Rox adjustment operation classes with their ActionRegistry instances, each
 * created once at class initialization and shared by every lookup; get returns null for any other
 * class, including subclasses.
 */
package registry;

import java.util.HashMap;

import app.state.ActionRegistry;
import ly.img.android.pesdk.backend.operator.rox.RoxAdjustOperation;
import ly.img.android.pesdk.backend.operator.rox.RoxClarityOperation;
import ly.img.android.pesdk.backend.operator.rox.RoxSharpnessOperation;
import app.operation.ColorAdjustmentClarityCalls;
import app.operation.ColorAdjustmentPreviewCalls;
import app.operation.ColorAdjustmentSharpnessCalls;

public final class AdjustOperationFactories {
    /**
     * Public and non-final, so callers can read or replace the map directly.
     */
    public static HashMap<Class<?>, ActionRegistry> factories;

    static {
        factories = new HashMap<>();
        factories.put(RoxAdjustOperation.class, new ColorAdjustmentPreviewCalls());
        factories.put(RoxClarityOperation.class, new ColorAdjustmentClarityCalls());
        factories.put(RoxSharpnessOperation.class, new ColorAdjustmentSharpnessCalls());
    }
}

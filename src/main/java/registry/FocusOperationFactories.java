/*
 * Maps the focus overlay and the Rox focus operation to their own ActionRegistry instances,
 * created once at class initialization and shared by every lookup.
 */
package registry;

import java.util.HashMap;

import app.state.ActionRegistry;
import app.layer.render.FocusOverlay;
import app.layer.render.UiHandlers;
import ly.img.android.pesdk.backend.operator.rox.RoxFocusOperation;
import app.operation.FocusCalls;

public final class FocusOperationFactories {
    public static HashMap<Class<?>, ActionRegistry> factories;

    static {
        factories = new HashMap<>();
        factories.put(FocusOverlay.class, new UiHandlers());
        factories.put(RoxFocusOperation.class, new FocusCalls());
    }
}

/*
 * Maps OverlayViewHolder to a single OverlayViewHolderCalls instance, created once when the class
 * initializes; other classes, subclasses included, get null.
 */
package registry;

import java.util.HashMap;

import app.state.ActionRegistry;
import ly.img.android.pesdk.ui.viewholder.OverlayViewHolder;
import app.viewholder.OverlayViewHolderCalls;

public final class OverlayViewHolderFactories {
    public static HashMap<Class<?>, ActionRegistry> factories;

    static {
        factories = new HashMap<>();
        factories.put(OverlayViewHolder.class, new OverlayViewHolderCalls());
    }
}

/*
 * Maps ImageFilterViewHolder to one FilterViewHolderCalls instance, created at class
 * initialization and returned for every lookup of that exact class.
 */
package registry;

import java.util.HashMap;

import app.state.ActionRegistry;
import ly.img.android.pesdk.ui.viewholder.ImageFilterViewHolder;
import filter.FilterViewHolderCalls;

public final class ImageFilterViewHolderFactories {
    public static HashMap<Class<?>, ActionRegistry> factories;

    static {
        factories = new HashMap<>();
        factories.put(ImageFilterViewHolder.class, new FilterViewHolderCalls());
    }
}

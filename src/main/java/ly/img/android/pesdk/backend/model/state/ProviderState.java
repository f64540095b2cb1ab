/*
 * Gives each state instance one final ProviderCallSet. That subclass adds nothing to WeakCallSet
 * beyond fixing its element type to Object.
 */
package ly.img.android.pesdk.backend.model.state;

import ly.img.android.pesdk.backend.model.state.manager.ImglyState;
import ly.img.android.pesdk.utils.WeakCallSet;

/**
 * State holding a set of weakly referenced callbacks.
 */
public class ProviderState extends ImglyState {

    public final ProviderCallSet callSet = new ProviderCallSet();

    public static final class ProviderCallSet extends WeakCallSet<Object> {

        public ProviderCallSet() {

        }

    }
}

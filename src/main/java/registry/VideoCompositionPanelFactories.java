package registry;

import java.util.HashMap;

import app.state.ActionRegistry;
import ly.img.android.pesdk.ui.panels.VideoCompositionToolPanel;
import ly.img.android.pesdk.ui.panels.VideoCompositionTrimToolPanel;
import ly.img.android.pesdk.ui.panels.w0_2;
import ly.img.android.pesdk.ui.panels.z0_2;

/**
 * Both panels need separate entries because exact-class lookup never lets one panel's registry
 * serve the other.
 */
public final class VideoCompositionPanelFactories {
    public static HashMap<Class<?>, ActionRegistry> factories;

    static {
        factories = new HashMap<>();
        factories.put(VideoCompositionToolPanel.class, new w0_2());
        factories.put(VideoCompositionTrimToolPanel.class, new z0_2());
    }
}

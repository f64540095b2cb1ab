/*
 * Maps the two video composition panels to ActionRegistry instances, each built once during class
 * initialization and shared by all lookups; keys match only the exact class.
 */
package registry;

import java.util.HashMap;

import app.state.ActionRegistry;
import ly.img.android.pesdk.ui.panels.VideoCompositionToolPanel;
import ly.img.android.pesdk.ui.panels.VideoCompositionTrimToolPanel;
import ly.img.android.pesdk.ui.panels.VideoTrimCalls;
import ly.img.android.pesdk.ui.panels.VideoEditCalls;

public final class VideoCompositionPanelFactories {
    public static HashMap<Class<?>, ActionRegistry> factories;

    static {
        factories = new HashMap<>();
        factories.put(VideoCompositionToolPanel.class, new VideoTrimCalls());
        factories.put(VideoCompositionTrimToolPanel.class, new VideoEditCalls());
    }
}

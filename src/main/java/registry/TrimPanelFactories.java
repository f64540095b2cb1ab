/*
 * Maps the video trim panel and the trim slider widget to ActionRegistry instances created once at
 * class initialization.
 */
package registry;

import java.util.HashMap;

import app.state.ActionRegistry;
import ly.img.android.pesdk.ui.panels.VideoTrimToolPanel;
import ly.img.android.pesdk.ui.panels.c1_2;
import ly.img.android.pesdk.ui.widgets.TrimSlider;
import app.editor4.VideoCallRegistry;

public final class TrimPanelFactories {
    public static HashMap<Class<?>, ActionRegistry> factories;

    static {
        factories = new HashMap<>();
        factories.put(VideoTrimToolPanel.class, new c1_2());
        // The app.editor4 VideoCallRegistry, not app.operation's.
        factories.put(TrimSlider.class, new VideoCallRegistry());
    }
}

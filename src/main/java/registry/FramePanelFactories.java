/*
 * Maps the frame option panel and the frame tool panel to ActionRegistry instances, each created
 * once during class initialization; exact Class keys mean subclasses find nothing.
 */
package registry;

import java.util.HashMap;

import app.state.ActionRegistry;
import ly.img.android.pesdk.ui.panels.FrameOptionToolPanel;
import ly.img.android.pesdk.ui.panels.FrameToolPanel;

public final class FramePanelFactories {
    public static HashMap<Class<?>, ActionRegistry> factories;

    static {
        factories = new HashMap<>();
        factories.put(FrameOptionToolPanel.class, new ly.img.android.pesdk.ui.panels.FrameToolCalls());
        factories.put(FrameToolPanel.class, new ly.img.android.pesdk.ui.panels.TransformAspectCalls());
    }
}

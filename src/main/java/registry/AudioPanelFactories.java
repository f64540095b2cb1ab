/*
 * Maps two audio tool panels and the play-window slider view to ActionRegistry instances created
 * once during class initialization.
 */
package registry;

import java.util.HashMap;

import app.state.ActionRegistry;
import ly.img.android.pesdk.ui.panels.AudioGalleryToolPanel;
import ly.img.android.pesdk.ui.panels.AudioOverlayOptionsToolPanel;
import ly.img.android.pesdk.ui.widgets.AudioPlayWindowSliderView;
import app.editor4.EditorCallRegistry;

public final class AudioPanelFactories {
    public static HashMap<Class<?>, ActionRegistry> factories;

    static {
        factories = new HashMap<>();
        factories.put(AudioGalleryToolPanel.class, new ly.img.android.pesdk.ui.panels.d_2());
        factories.put(AudioOverlayOptionsToolPanel.class, new ly.img.android.pesdk.ui.panels.f_2());
        // This EditorCallRegistry is the app.editor4 class, distinct from same-named classes in
        // other maps.
        factories.put(AudioPlayWindowSliderView.class, new EditorCallRegistry());
    }
}

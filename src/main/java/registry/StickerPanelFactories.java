package registry;

import java.util.HashMap;

import app.state.ActionRegistry;
import ly.img.android.pesdk.ui.panels.StickerOptionToolPanel;
import ly.img.android.pesdk.ui.panels.h0_2;

/**
 * Initialized once; later lookups all receive the same registry instance.
 */
public final class StickerPanelFactories {
    public static HashMap<Class<?>, ActionRegistry> factories;

    static {
        factories = new HashMap<>();
        factories.put(StickerOptionToolPanel.class, new h0_2());
    }
}

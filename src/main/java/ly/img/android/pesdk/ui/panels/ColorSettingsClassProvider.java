/*
 * Shared Function0 providers that return a settings class chosen by kind: colorAdjustmentProvider
 * yields ColorAdjustmentSettings.class and layerListProvider yields LayerListSettings.class.
 */
package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.backend.model.state.ColorAdjustmentSettings;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import kotlin.jvm.functions.Function0;

public final class ColorSettingsClassProvider implements Function0 {
    public static final ColorSettingsClassProvider colorAdjustmentProvider = new ColorSettingsClassProvider(0);
    public static final ColorSettingsClassProvider layerListProvider = new ColorSettingsClassProvider(1);
    public final int kind;

    public ColorSettingsClassProvider(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        // Only kind 0 maps to ColorAdjustmentSettings; any other kind, not just 1, returns
        // LayerListSettings.
        switch (kind) {
            case 0:
                return ColorAdjustmentSettings.class;
            default:
                return LayerListSettings.class;
        }
    }
}

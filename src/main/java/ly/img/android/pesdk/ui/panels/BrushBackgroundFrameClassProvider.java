/*
 * Hands out one of three settings classes through a shared Function0, chosen by the kind fixed at
 * construction, so a caller can ask for a settings type lazily without naming it. The three static
 * instances cover kinds 0, 1 and 2.
 */
package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.backend.model.state.BackgroundRemovalSettings;
import ly.img.android.pesdk.backend.model.state.BrushSettings;
import ly.img.android.pesdk.backend.model.state.FrameSettings;
import kotlin.jvm.functions.Function0;

public final class BrushBackgroundFrameClassProvider implements Function0 {
    public static final BrushBackgroundFrameClassProvider backgroundRemovalProvider = new BrushBackgroundFrameClassProvider(1);
    public static final BrushBackgroundFrameClassProvider brushProvider = new BrushBackgroundFrameClassProvider(0);
    public static final BrushBackgroundFrameClassProvider frameProvider = new BrushBackgroundFrameClassProvider(2);
    public final int kind;

    public BrushBackgroundFrameClassProvider(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        // Kind 0 gives BrushSettings and 1 gives BackgroundRemovalSettings; every other value
        // falls to FrameSettings, so frameProvider, built with kind 2, reaches the default branch.
        switch (kind) {
            case 0:
                return BrushSettings.class;
            case 1:
                return BackgroundRemovalSettings.class;
            default:
                return FrameSettings.class;
        }
    }
}

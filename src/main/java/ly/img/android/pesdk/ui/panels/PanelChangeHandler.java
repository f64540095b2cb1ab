/*
 * State callback shared by three panels and picked by kind: kind 0 handles the text option panel,
 * 1 the video composition panel, and any other value the sprite duration panel. In each case the
 * target passed to run is cast to that panel type, so passing the wrong object throws
 * ClassCastException.
 */
package ly.img.android.pesdk.ui.panels;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;
import app.spriteduration.SpriteDurationCalls;
import app.state.ActionRegistry;
import app.state.StateManager;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk_mobile_ui_sprite_duration.panels.SpriteDurationToolPanel;

public final class PanelChangeHandler implements StateManager.Callback {
    public static final PanelChangeHandler spriteChangeHandler = new PanelChangeHandler(2);
    public static final PanelChangeHandler textChangeHandler = new PanelChangeHandler(0);
    public static final PanelChangeHandler videoChangeHandler = new PanelChangeHandler(1);
    public final int kind;

    public PanelChangeHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public void run(StateManager stateManager, Object target) {
        switch (kind) {
            case 0: {
                // Each branch first reads its registry's static field, which initializes that class
                HashMap<String, ActionRegistry.Action> synchronyCalls = TextEventRegistry.synchronyCalls;
                AbstractToolPanel panel = (TextOptionToolPanel) target;
                UiStateMenu menu = stateManager.getState(UiStateMenu.class);
                // Saves only when the menu's current tool uses exactly this panel's runtime class.
                // Intrinsics.areEqual compares with equals and tolerates null, so a subclass or a
                // different tool leaves the state untouched.
                if (Intrinsics.areEqual(menu.getCurrentTool().panelClass, panel.getClass())) {
                    panel.saveLocalState();
                }
            }
            break;
            case 1: {
                // Unlike case 0, the video and sprite branches act without checking the current
                // tool.
                PanelChangeHandler defaultKey = VideoTrimCalls.defaultKey;
                ((VideoCompositionToolPanel) target).saveLocalState();
            }
            break;
            default: {
                PanelChangeHandler defaultKey = SpriteDurationCalls.spriteChangeHandler;
                ((SpriteDurationToolPanel) target).onSettingsChangedEvents();
            }
            break;
        }
    }
}

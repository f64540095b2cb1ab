/*
 * StateManager callback with two behaviours chosen by a. The shared instance b (type 0) receives a
 * brush panel and saves its local state when the current tool belongs to it. The shared instance c
 * (type 1) receives an accept button and updates its visibility and icon from the current panel.
 * Callers pick the instance, and that choice fixes the cast applied to target.
 */
package ly.img.android.pesdk.ui.panels;

import java.util.HashMap;

import app.tool.EventCallRegistry;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.ui.widgets.buttons.AcceptButton;
import app.state.ActionRegistry;
import app.state.StateManager;

public final class g implements StateManager.Callback {
    public static final g b = new g(0);
    public static final g c = new g(1);
    /**
     * Only 0 selects the brush branch. Any other value, not just 1, takes the accept-button
     * branch.
     */
    public final int a;

    @Override
    public final void run(StateManager stateManager, Object target) {
        switch (this.a) {
            case 0:
                {
                    HashMap<String, ActionRegistry.Action> calls = k.a;
                    // target must be a BrushToolPanel, or this cast throws ClassCastException.
                    AbstractToolPanel panel = (BrushToolPanel) target;
                    UiStateMenu menu = stateManager.getState(UiStateMenu.class);
                    // Saves local state only when the current tool's panel class is the panel's own class or
                    // ColorOptionBrushToolPanel. Any other tool leaves the state untouched.
                    if (menu.getCurrentTool().panelClass == panel.getClass() || menu.getCurrentTool().panelClass == ColorOptionBrushToolPanel.class) {
                        panel.saveLocalState();
                    }
                    return;
                }
            default:
                {
                    HashMap<String, ActionRegistry.Action> calls = EventCallRegistry.synchronyCalls;
                    AcceptButton button = (AcceptButton) target;
                    UiStateMenu menu = button.menuState;
                    AbstractToolPanel panel;
                    // A button with no menu state gets a null panel, so nothing below runs.
                    if (menu != null) {
                        panel = menu.getCurrentPanel();
                    } else {
                        panel = null;
                    }
                    // A detached or missing panel leaves the button's visibility and icon as they
                    // were.
                    if (panel != null && panel.isAttached()) {
                        // 0 is View.VISIBLE and 8 is View.GONE, taken from isAcceptable().
                        button.setVisibility(panel.isAcceptable() ? 0 : 8);
                        // The save icon at the root tool, the confirm icon in any other tool.
                        button.setImageSource(menu.getRootToolId().equals(menu.getCurrentTool().getId()) ? button.saveIcon : button.confirmIcon);
                    }
                    return;
                }
        }
    }

    /**
     * Public constructor. Any value other than 0 behaves like instance c.
     */
    public g(int type) {
        a = type;
    }
}
